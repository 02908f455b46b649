package com.priridex.bleled;

import android.content.DialogInterface;

import permission.PermissionRequest;

/**
 * Retry button of the music screen's permission dialog. It forwards to permissionCallback.proceed() and
 * keeps the screen open.
 */
class PermissionRetryClickListener implements DialogInterface.OnClickListener {
    final MusicActivity musicActivity;
    final PermissionRequest permissionCallback;

    PermissionRetryClickListener(MusicActivity musicActivity, PermissionRequest permissionRequest) {
        this.musicActivity = musicActivity;
        this.permissionCallback = permissionRequest;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.permissionCallback.proceed();
    }
}
