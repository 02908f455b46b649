/*
 * Opens the system settings page for this app when a dialog button wired to it is clicked,
 * building the intent from the activity given at construction.
 */
package com.priridex.bleled;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * OK of the dialogs that send the user to the system settings to accept a permission: opens this
 * app's page there.
 */
class PermissionSettingsListener implements DialogInterface.OnClickListener {
    final Activity activity;

    PermissionSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI is package: followed by the package name, as DeviceListTest expects with
        // package:com.priridex.bleled; the button index i is ignored.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
