package com.priridex.bleled;

import android.content.DialogInterface;

import permission.b_2;

class DeviceCancelClickListener implements DialogInterface.OnClickListener {
    final BleDevicesActivity devicesActivity;
    final b_2 permissionCallback;

    DeviceCancelClickListener(BleDevicesActivity bleDevicesActivity, b_2 permissionRequest) {
        this.devicesActivity = bleDevicesActivity;
        this.permissionCallback = permissionRequest;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the request is cancelled. Unlike the music screen's cancel, the device list stays
        // open.
        this.permissionCallback.cancel();
    }
}
