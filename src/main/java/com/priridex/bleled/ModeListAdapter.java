/*
 * Supplies one row for each entry in the activity's modeItems list. Each row is built from a map
 * with the keys itemName, itemCheck and itemImage, and its checkbox is wired to a
 * ModeCheckClickListener for that position.
 */
package com.priridex.bleled;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.HashMap;

class ModeListAdapter extends BaseAdapter {

    final BleModeSetActivity activity;

    ModeListAdapter(BleModeSetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The row count comes from modeItems, while ModeCheckClickListener walks modeSource, so
        // row positions rely on the two lists lining up.
        return activity.modeItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Items and ids are not exposed through the adapter, because rows read modeItems directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call and the recycled view argument is ignored, so no
        // state carries over between rows.
        View retView = LayoutInflater.from(this.activity).inflate(R.layout.custom_mode_item, null);
        CheckBox cb = (CheckBox) retView.findViewById(R.id.mode_check);
        ImageView iv = (ImageView) retView.findViewById(R.id.mode_info);
        HashMap<String, Object> mapItem = (HashMap<String, Object>) activity.modeItems.get(i);
        cb.setText((String) mapItem.get("itemName"));
        // itemCheck must be a non-null Boolean and itemImage a non-null Integer resource id, since
        // both are unboxed here.
        cb.setChecked((Boolean) mapItem.get("itemCheck"));
        iv.setImageResource((Integer) mapItem.get("itemImage"));
        cb.setOnClickListener(new ModeCheckClickListener(this, i, cb));
        return retView;
    }

}
