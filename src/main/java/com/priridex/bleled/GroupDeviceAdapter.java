/*
 * Backs the group editor list with the activity's items, one row per DeviceSelection showing the
 * device icon, its name and a check box. Rows are recycled, and each bind installs a fresh click
 * listener holding that row's position, so a reused check box updates the entry it now shows.
 */
package com.priridex.bleled;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.priridex.bleled.model.DeviceSelection;

class GroupDeviceAdapter extends BaseAdapter {
    final GroupEditActivity owner;
    
    GroupDeviceAdapter(GroupEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Inflates only when the list has no view to recycle.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(owner);
            convertView = inflater.inflate(R.layout.pop_dev_list, null);
        }
        
        ImageView imageView = (ImageView)convertView.findViewById(R.id.pop_dev_connect);
        CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.pop_dev_select);
        DeviceSelection selection = (DeviceSelection)owner.items.get(pos);
        
        imageView.setImageResource(selection.device.getIconResource());
        checkBox.setChecked(selection.selected);
        checkBox.setText(selection.device.name);
        checkBox.setOnClickListener(new GroupDeviceCheckListener(this, pos, checkBox));
        return convertView;
    }
}
