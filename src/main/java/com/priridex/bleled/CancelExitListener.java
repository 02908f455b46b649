/*
 * Handles a dialog button by cancelling the held permission request and then closing the voice
 * screen.
 */
package com.priridex.bleled;

import android.content.DialogInterface;

import permission.PermissionRequest;

class CancelExitListener implements DialogInterface.OnClickListener {

    final VoiceActivity activity;

    final PermissionRequest request;

    CancelExitListener(VoiceActivity context, PermissionRequest request) {
        super();
        this.activity = context;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The request is cancelled before the activity finishes, whichever button index is passed.
        this.request.cancel();
        activity.finish();
    }
}
