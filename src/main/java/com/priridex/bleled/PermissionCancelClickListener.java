/*
 * Cancel button of the music screen's permission dialog. It reports the cancel to the
 * PermissionRequest and then finishes the music screen, unlike the device list's cancel, which
 * keeps its screen open.
 */
package com.priridex.bleled;

import android.content.DialogInterface;

import permission.PermissionRequest;

class PermissionCancelClickListener implements DialogInterface.OnClickListener {
    final MusicActivity musicActivity;
    final PermissionRequest permissionCallback;

    PermissionCancelClickListener(MusicActivity musicActivity, PermissionRequest permissionRequest) {
        this.musicActivity = musicActivity;
        this.permissionCallback = permissionRequest;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.permissionCallback.cancel();
        this.musicActivity.finish();
    }
}
