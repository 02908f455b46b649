/*
 * Cancel button of the device list's permission dialog. It forwards only to
 * permissionCallback.cancel() and leaves the screen open, unlike the music screen's cancel
 * listener.
 */
package com.priridex.bleled;

import android.content.DialogInterface;

import permission.PermissionRequest;

class DeviceCancelClickListener implements DialogInterface.OnClickListener {
    final BleDevicesActivity devicesActivity;
    final PermissionRequest permissionCallback;

    DeviceCancelClickListener(BleDevicesActivity bleDevicesActivity, PermissionRequest permissionRequest) {
        this.devicesActivity = bleDevicesActivity;
        this.permissionCallback = permissionRequest;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.permissionCallback.cancel();
    }
}
