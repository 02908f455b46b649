/*
 * Ties the retry choice to the PermissionRequest given at construction; devicesActivity is kept
 * beside it.
 */
package com.priridex.bleled;

import android.content.DialogInterface;

import permission.PermissionRequest;

/**
 * Retry button of the device list's permission dialog. It only forwards to
 * permissionCallback.proceed().
 */
class DeviceRetryClickListener implements DialogInterface.OnClickListener {
    final BleDevicesActivity devicesActivity;
    final PermissionRequest permissionCallback;

    DeviceRetryClickListener(BleDevicesActivity bleDevicesActivity, PermissionRequest permissionRequest) {
        this.devicesActivity = bleDevicesActivity;
        this.permissionCallback = permissionRequest;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Whatever proceed does comes from the PermissionRequest passed in; nothing is added
        // around it.
        this.permissionCallback.proceed();
    }
}
