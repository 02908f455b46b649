/*
 * Carries out the option picked in the device list's action dialog. The picked text is compared
 * with the strings from AppHelper, and the action runs on the BaseAction at menuIndex in
 * deviceItemList. Every choice ends with a list refresh and the dialog dismissed.
 */
package com.priridex.bleled;

import android.content.DialogInterface;
import android.content.Intent;

import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.action.BaseAction;

class DeviceActionDialogListener implements DialogInterface.OnClickListener {
    final BleDevicesActivity devicesActivity;

    DeviceActionDialogListener(BleDevicesActivity bleDevicesActivity) {
        this.devicesActivity = bleDevicesActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which indexes menuItems, so menuItems must hold the entries in the order the dialog
        // shows them.
        String choice = (String) this.devicesActivity.menuItems.get(which);
        // Text that matches none of the strings triggers no action, only the refresh and dismiss
        // at the end.
        if (choice.equals(AppHelper.getConnectString())) {
            ((BaseAction) this.devicesActivity.deviceItemList.get(this.devicesActivity.menuIndex)).connect();
        } else if (choice.equals(AppHelper.getDisconnectString())) {
            ((BaseAction) this.devicesActivity.deviceItemList.get(this.devicesActivity.menuIndex)).disconnect();
        } else if (choice.equals(AppHelper.getDeleteString())) {
            // Delete and rename set savePending; connect, disconnect and edit do not.
            this.devicesActivity.savePending = true;
            ((BaseAction) this.devicesActivity.deviceItemList.get(this.devicesActivity.menuIndex)).delete();
        } else if (choice.equals(AppHelper.getRenameString())) {
            this.devicesActivity.savePending = true;
            // The flag is set before the rename dialog opens, so it is already on even if that
            // dialog is then left without renaming.
            this.devicesActivity.showRenameDialog();
        } else if (choice.equals(AppHelper.getEditString())) {
            Intent intent = new Intent(this.devicesActivity, GroupEditActivity.class);
            // GROUP_ID carries menuIndex, a position in deviceItemList.
            intent.putExtra("GROUP_ID", this.devicesActivity.menuIndex);
            this.devicesActivity.startActivity(intent);
        }
        this.devicesActivity.refreshDeviceList();
        dialogInterface.dismiss();
    }
}
