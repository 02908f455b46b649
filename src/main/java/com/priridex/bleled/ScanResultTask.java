/*
 * Runs on the UI thread for each BLE scan result and merges it into LedApplication.ledDevices. The
 * advertised bytes are parsed for a UUID and a name, and DeviceFactory builds a device from them.
 * A device already listed under the same MAC address may be reconnected and has its name updated
 * if it changed; an unknown one is appended. Each change sets savePending and refreshes the list.
 */
package com.priridex.bleled;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import com.priridex.bleled.common.DatagramUtils;
import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.model.DeviceFactory;
import com.priridex.bleled.device.BaseBleDevice;
import com.priridex.bleled.device.LedDevice;

import java.util.Iterator;

class ScanResultTask implements Runnable {
    final LeScanCallbackImpl scanCallback;
    final ScanResult scanResult;

    ScanResultTask(LeScanCallbackImpl leScanCallbackImpl, ScanResult scanResult) {
        this.scanCallback = leScanCallbackImpl;
        this.scanResult = scanResult;
    }

    @Override
    public void run() {
        boolean known;
        BluetoothDevice device = this.scanResult.getDevice();
        byte[] bytes = this.scanResult.getScanRecord().getBytes();
        String readUuid = DatagramUtils.readUuid(bytes);
        String readDeviceName = DatagramUtils.readDeviceName(bytes);
        // Only a non-null result from the factory is merged. A null one is skipped entirely, even
        // for an address already in the list, so no reconnect happens for it.
        BaseBleDevice createDevice = DeviceFactory.createDevice(device.getAddress(), readDeviceName, readUuid);
        if (createDevice != null) {
            // Linear search by address. A match either breaks or returns before the add, so this
            // code never adds a second entry for an address.
            Iterator it = LedApplication.ledDevices.iterator();
            while (true) {
                if (!it.hasNext()) {
                    known = false;
                    break;
                }
                // Each element is cast to LedDevice, so ledDevices must hold only that type.
                BaseBleDevice ledDevice = (LedDevice) it.next();
                if (ledDevice.address.equals(device.getAddress())) {
                    // Known device that should be connected but is not: reconnect it
                    if (ledDevice.connected && ledDevice.connectState != 2) {
                        this.scanCallback.devicesActivity.service.connect(ledDevice.address);
                    }
                    // Same address and same non-null name: nothing changes and no save is flagged.
                    if (readDeviceName != null && ledDevice.name.equals(readDeviceName)) {
                        known = true;
                        break;
                    }
                    // With no advertised name, the MAC address becomes the name; otherwise the
                    // advertised name is taken.
                    ledDevice.name = readDeviceName == null ? device.getAddress() : readDeviceName;
                    this.scanCallback.devicesActivity.refreshDeviceList();
                    // Both change paths set savePending and refresh the list.
                    this.scanCallback.devicesActivity.savePending = true;
                    return;
                }
            }
            if (!known) {
                // The device built from this result is appended, so a newly seen address lands at
                // the end of the list.
                LedApplication.ledDevices.add(createDevice);
                this.scanCallback.devicesActivity.savePending = true;
                Log.e("onScanResult", "onScanResult " + device.getAddress() + "  " + createDevice.name);
                this.scanCallback.devicesActivity.refreshDeviceList();
            }
        }
    }
}
