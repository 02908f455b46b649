/*
 * Chooses a LedDevice subclass from a device's service UUID string.
 */
package com.priridex.bleled.model;

import com.priridex.bleled.device.Led1Device;
import com.priridex.bleled.device.Led2Device;
import com.priridex.bleled.device.Led3Device;
import com.priridex.bleled.device.Led5Device;
import com.priridex.bleled.device.LedDevice;

public class DeviceFactory {
    public static LedDevice createDevice(String name, String address, String serviceUuid) {
        // A null UUID takes the first branch, so it yields a Led3Device. equals is case-sensitive,
        // so a lowercase form of a listed UUID matches nothing.
        if (serviceUuid == null ||
                serviceUuid.equals("8D96A001-0002-64C2-0001-9ACC4838521C")) {
            return new Led3Device(name, address);
        } else if (serviceUuid.equals("8D96A001-0203-64C2-0001-9ACC4838521C"))
            return new Led5Device(name, address);
        else if (serviceUuid.equals("8D96A001-0201-64C2-0001-9ACC4838521C"))
            return new Led2Device(name, address);
        else if (serviceUuid.equals("8D96A001-0202-64C2-0001-9ACC4838521C"))
            return new Led1Device(name, address);
        // Any other UUID gives null, which callers must handle.
        return null;
    }
}
