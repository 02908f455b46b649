/*
 * Receives BLE scan results and hands each one to a ScanResultTask run on the device list's UI
 * thread, which updates the shared device list.
 */
package com.priridex.bleled;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

class LeScanCallbackImpl extends ScanCallback {
    final BleDevicesActivity devicesActivity;

    LeScanCallbackImpl(BleDevicesActivity bleDevicesActivity) {
        this.devicesActivity = bleDevicesActivity;
    }

    @Override
    public void onScanResult(int i, ScanResult scanResult) {
        this.devicesActivity.runOnUiThread(new ScanResultTask(this, scanResult));
    }
}
