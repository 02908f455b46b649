/*
 * Dialog listener for the device list whose onClick does nothing, for buttons that need no action
 * of their own.
 */
package com.priridex.bleled;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final BleDevicesActivity devicesActivity;

    NoOpClickListener(BleDevicesActivity bleDevicesActivity) {
        this.devicesActivity = bleDevicesActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
