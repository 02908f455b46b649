/*
 * Handles the two buttons of the device rename popup opened from BleDevicesActivity, reading and
 * writing that activity's fields directly: nameEdit supplies the text, newName keeps it, menuIndex
 * picks the entry in deviceItemList, and renamePopup is dismissed at the end. An accepted name is
 * passed to that entry's rename, and any refusal shows a toast and leaves the popup open for
 * another try.
 */
package com.priridex.bleled;

import android.util.Log;
import android.view.View;

import com.priridex.bleled.common.ToastHelper;
import com.priridex.bleled.action.BaseAction;

class DeviceRenameClickListener implements View.OnClickListener {
    final BleDevicesActivity devicesActivity;

    DeviceRenameClickListener(BleDevicesActivity bleDevicesActivity) {
        this.devicesActivity = bleDevicesActivity;
    }

    @Override
    public void onClick(View view) {
        // close decides whether the popup closes. Cancel and an accepted rename close it; every
        // rejection keeps it open.
        boolean close = true;
        String oldName = this.devicesActivity.selectedItem.address;
        switch (view.getId()) {
            case R.id.rename_cancel:
                break;
            case R.id.rename_ok:
                // Without nameEdit, newName keeps whatever an earlier click stored there, and that
                // value is what gets checked.
                if (this.devicesActivity.nameEdit != null) {
                    this.devicesActivity.newName = this.devicesActivity.nameEdit.getText().toString();
                }
                // The checks run in the order empty, too long, unchanged, so an empty name always
                // gets the empty-name toast.
                if (this.devicesActivity.newName != null && this.devicesActivity.newName.length() != 0) {
                    // The limit is 16 bytes in the default charset, so six 3-byte UTF-8 characters
                    // (18 bytes) are rejected.
                    if (this.devicesActivity.newName.getBytes().length > 16) {
                        close = false;
                        ToastHelper.showToast(this.devicesActivity, R.string.info_name_long);
                        break;
                    } else if (this.devicesActivity.newName.equals(oldName)) {
                        close = false;
                        ToastHelper.showToast(this.devicesActivity, R.string.info_name_new);
                        break;
                    } else {
                        ((BaseAction) this.devicesActivity.deviceItemList.get(this.devicesActivity.menuIndex)).rename(this.devicesActivity.newName);
                        break;
                    }
                } else {
                    close = false;
                    ToastHelper.showToast(this.devicesActivity, R.string.info_name_null);
                    break;
                }
            default:
                // Other ids log and leave the popup open.
                Log.d(this.devicesActivity.TAG, "Unavailable action!");
                close = false;
                break;
        }
        if (close) {
            this.devicesActivity.renamePopup.dismiss();
        }
    }
}
