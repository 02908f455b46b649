package com.priridex.bleled;

import android.content.DialogInterface;

import permission.b_2;

/**
 * Retry button of the device list's permission dialog. It only forwards to permissionCallback.b().
 */
class DeviceRetryClickListener implements DialogInterface.OnClickListener {
    final BleDevicesActivity devicesActivity;
    final b_2 permissionCallback;

    DeviceRetryClickListener(BleDevicesActivity bleDevicesActivity, b_2 permissionRequest) {
        this.devicesActivity = bleDevicesActivity;
        this.permissionCallback = permissionRequest;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.permissionCallback.b();
    }
}
