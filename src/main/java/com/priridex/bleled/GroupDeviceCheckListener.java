/*
 * Handles a tap on one row's check box in the group editor: it copies the box state into that
 * row's DeviceSelection, then has the activity drop mismatched items, update the check-all state
 * and redraw the list.
 */
package com.priridex.bleled;

import android.view.View;
import android.widget.CheckBox;

import com.priridex.bleled.model.DeviceSelection;

class GroupDeviceCheckListener implements View.OnClickListener {
    final GroupDeviceAdapter adapter;
    final int position;
    final CheckBox checkBox;
    
    GroupDeviceCheckListener(GroupDeviceAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;        
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        GroupEditActivity activity = adapter.owner;
        DeviceSelection ds = (DeviceSelection) activity.items.get(position);
        // The position was fixed at bind time, so it must still index the same entry in items.
        ds.selected = checkBox.isChecked();
        activity.removeMismatchedItems();
        activity.refreshCheckAll();
        activity.adapter.notifyDataSetChanged();
    }

}
