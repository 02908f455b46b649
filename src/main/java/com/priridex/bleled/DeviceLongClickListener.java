/*
 * On a long press in the device list, stops any running scan, records the pressed entry and its
 * position on the activity, and opens the device menu for it.
 */
package com.priridex.bleled;

import android.view.View;
import android.widget.AdapterView;

import com.priridex.bleled.action.BaseAction;

class DeviceLongClickListener implements AdapterView.OnItemLongClickListener {

    final BleDevicesActivity activity;

    DeviceLongClickListener(BleDevicesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Calling checkPermissionAndScan with false turns scanning off before the menu appears.
        if (this.activity.scanning) {
            this.activity.checkPermissionAndScan(false);
        }
        this.activity.selectedItem = (BaseAction) activity.deviceItemList.get(index);
        this.activity.menuIndex = index;
        this.activity.showDeviceMenu(this.activity.menuIndex);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
