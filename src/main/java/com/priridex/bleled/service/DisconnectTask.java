/*
 * Runnable that disconnectDeviceAsync posts to the main looper; it closes the device's GATT
 * through closeGatt, which also broadcasts the disconnect.
 */
package com.priridex.bleled.service;

import com.priridex.bleled.device.LedDevice;

class DisconnectTask implements Runnable {

	@Override
	public void run() {
		service.closeGatt(device.address);
	}

    final BlueToothService service;
    final LedDevice device;

	DisconnectTask(BlueToothService parent, LedDevice ledDevice) {

		service = parent;
		device = ledDevice;
	}

}
