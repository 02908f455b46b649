/*
 * Feeds ModeDetailSetActivity's shared list, taking its rows from colours, speeds or mode names
 * according to the activity's action string. getCount and getView branch on the same action, so
 * the action has to be set before the list asks for rows, or counts and views come from different
 * lists.
 */
package com.priridex.bleled;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class ModeDetailAdapter extends BaseAdapter {

	final ModeDetailSetActivity activity;

	ModeDetailAdapter(ModeDetailSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		if(activity.action.equals("MODE_SET_COLOR")) {
			return activity.colors.size();
		}
		else if(activity.action.equals("MODE_SET_SPEED")) {
			return activity.speeds.size();
		}
		else if(activity.action.equals("MODE_SET_MODE")) {
			return activity.modeNames.size();
		}
		// Any other action gives an empty list.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// A row's id is its position and getItem returns null, so callers work from positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(activity).
				inflate(R.layout.color_select_item, null);
		TextView valueView = (TextView) view.findViewById(R.id.color_value);
		
		if(activity.action.equals("MODE_SET_COLOR")) {
			// Colour rows show only a background fill, so each entry must be an Integer colour
			// value.
			valueView.setBackgroundColor((Integer) activity.colors.get(position));
		}
		else if(activity.action.equals("MODE_SET_SPEED")) {
			valueView.setText(String.valueOf(activity.speeds.get(position)));
			valueView.setBackgroundColor(Color.parseColor("#7F00CD00"));
		}
		else if(activity.action.equals("MODE_SET_MODE")) {
			valueView.setText((CharSequence) activity.modeNames.get(position));
			valueView.setBackgroundColor(Color.parseColor("#7F00CD00"));
		}
		
		return view;
	}

}
