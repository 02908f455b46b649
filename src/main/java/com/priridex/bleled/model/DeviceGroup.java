/*
 * Named group of LED devices whose type is copied from its first member's serviceUuid.
 */
package com.priridex.bleled.model;

import com.priridex.bleled.device.LedDevice;
import com.priridex.bleled.device.LedGroup;

import java.util.ArrayList;

public class DeviceGroup extends LedGroup {

    public DeviceGroup(String name, ArrayList devices) {
        this.name = name;
        setDevices(devices);
    }

    /**
     * Replaces the inherited member list with the given devices. An empty list leaves type at
     * whatever it held before.
     */
    public void setDevices(ArrayList devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        if (devices.size() > 0) {
            type = ((LedDevice) devices.get(0)).serviceUuid;
        }
    }
}
