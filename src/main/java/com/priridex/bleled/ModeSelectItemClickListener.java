/*
 * Stores the tapped mode's name as the activity's selectedName and shows it in the title with the
 * slot's prompt; it changes nothing else.
 */
package com.priridex.bleled;

import android.view.View;
import android.widget.AdapterView;

import com.priridex.bleled.model.LedMode;

class ModeSelectItemClickListener implements AdapterView.OnItemClickListener {

	final ModeSelectListActivity activity;

	ModeSelectItemClickListener(ModeSelectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position indexes LedApplication.ledModes directly, and each entry is read as a
		// LedMode.
		activity.selectedName = ((LedMode) activity.modes.get(position)).name;
		// Matching is by suffix and also covers Shake; if currentMode matches none, selectedName
		// is still set but the title is left alone.
		if(activity.currentMode.endsWith("Phone")) {
			activity.titleView.setText(activity.getResources().getString(R.string.phone_mode_select) + activity.selectedName);
		}else if(activity.currentMode.endsWith("Msg")) {
			activity.titleView.setText(activity.getResources().getString(R.string.msg_mode_select) + activity.selectedName);
		}else if(activity.currentMode.endsWith("Shake")) {
			activity.titleView.setText(activity.getResources().getString(R.string.shake_mode_select) + activity.selectedName);
		}
	}
}
