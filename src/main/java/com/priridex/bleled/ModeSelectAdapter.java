/*
 * Shows each entry of ModeSelectListActivity's modes list as one row holding the mode's name.
 */
package com.priridex.bleled;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priridex.bleled.model.LedMode;

class ModeSelectAdapter extends BaseAdapter {

	final ModeSelectListActivity activity;

	ModeSelectAdapter(ModeSelectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Read from the activity's list on each call, not from a copy.
		return this.activity.modes.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0 and getItem returns null, so clicks are handled by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call; convertView is ignored.
		View view = LayoutInflater.from(this.activity).
				inflate(R.layout.color_select_item, null);
		TextView valueView = (TextView) view.findViewById(R.id.color_value);
		valueView.setText(((LedMode) this.activity.modes.get(position)).name);
		return view;
	}

}
