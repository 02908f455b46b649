/*
 * Runnable that discoverServicesAsync posts to the main looper; it starts service discovery on the
 * device's current GATT, which must be non-null when it runs.
 */
package com.priridex.bleled.service;

import com.priridex.bleled.device.LedDevice;

class DiscoverServicesTask implements Runnable {

    final BlueToothService service;
    final LedDevice device;

    DiscoverServicesTask(BlueToothService parent, LedDevice ledDevice) {

        service = parent;
        device = ledDevice;
    }

    @Override
    public void run() {
        device.gatt.discoverServices();
    }
}
