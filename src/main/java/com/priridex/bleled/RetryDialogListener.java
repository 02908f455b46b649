/*
 * On a dialog button press, continues the held permission request by calling its proceed method,
 * whichever button index is passed.
 */
package com.priridex.bleled;

import android.content.DialogInterface;

import permission.PermissionRequest;

class RetryDialogListener implements DialogInterface.OnClickListener {

    final VoiceActivity activity;

    final PermissionRequest request;

    RetryDialogListener(VoiceActivity context, PermissionRequest request) {
        super();
        this.activity = context;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.request.proceed();
    }
}
