/*
 * Pairs one LedDevice with a mutable selected flag for device-picking lists.
 */
package com.priridex.bleled.model;

import com.priridex.bleled.device.LedDevice;

public class DeviceSelection {
    public boolean selected;
    public LedDevice device;

    public DeviceSelection(LedDevice device, boolean selected) {
        this.device = device;
        this.selected = selected;
    }
}
