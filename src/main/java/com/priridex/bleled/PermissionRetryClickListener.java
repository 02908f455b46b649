package com.priridex.bleled;

import android.content.DialogInterface;

import permission.b_2;

/**
 * Retry button of the music screen's permission dialog. It forwards to permissionCallback.b() and
 * keeps the screen open.
 */
class PermissionRetryClickListener implements DialogInterface.OnClickListener {
    final MusicActivity musicActivity;
    final b_2 permissionCallback;

    PermissionRetryClickListener(MusicActivity musicActivity2, b_2 permissionRequest) {
        this.musicActivity = musicActivity2;
        this.permissionCallback = permissionRequest;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.permissionCallback.b();
    }
}
