/*
 * Ends a BLE scan: it clears scanning, stops the scanner for the activity's scanCallback and
 * invalidates the options menu so it is rebuilt for the new state.
 */
package com.priridex.bleled;

class StopScanTask implements Runnable {
    final BleDevicesActivity devicesActivity;

    StopScanTask(BleDevicesActivity bleDevicesActivity) {
        this.devicesActivity = bleDevicesActivity;
    }

    @Override
    public void run() {
        this.devicesActivity.scanning = false;
        this.devicesActivity.leScanner.stopScan(this.devicesActivity.scanCallback);
        this.devicesActivity.invalidateOptionsMenu();
    }
}
