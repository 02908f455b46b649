/*
 * Closes the voice screen when the dialog button it is attached to is pressed, whichever button
 * that is.
 */
package com.priridex.bleled;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final VoiceActivity activity;

    ExitDialogListener(VoiceActivity context) {
        super();
        this.activity = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
