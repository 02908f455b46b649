/*
 * Routes taps on ModeDetailSetActivity's buttons by view id: mode and speed set the action and
 * show the matching list, save gathers then stores, name opens the rename dialog, and clear
 * deletes the current mode and closes the screen.
 */
package com.priridex.bleled;

import android.view.View;

import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.model.LedMode;

class ModeDetailClickListener implements View.OnClickListener {

	final ModeDetailSetActivity activity;

	ModeDetailClickListener(ModeDetailSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		switch(view.getId()) {

		case R.id.selected_mode:
			activity.action = "MODE_SET_MODE";
			activity.showColorList();
			break;
		case R.id.selected_speed:
			activity.action = "MODE_SET_SPEED";
			activity.showColorList();
			break;
		case R.id.mode_save:
			// Colours are gathered from the slots first, so save sees the current picks.
			activity.collectSelectedColors();
			activity.save();
			break;
		case R.id.select_name:
			activity.showRenameDialog();
			break;
		case R.id.mode_clear:
			// With modeId -1 nothing stored is deleted and the screen just closes.
			if(activity.modeId != -1) {
				// If the mode being deleted is assigned to messages or calls, that assignment
				// falls back to the first mode's name before removal.
				if(((LedMode) activity.modes.get(activity.modeId)).name.equals(LedApplication.msgModeName)) {
					LedApplication.msgModeName = ((LedMode) activity.modes.get(0)).name;
				}
				if(((LedMode) activity.modes.get(activity.modeId)).name.equals(LedApplication.phoneModeName)) {
					LedApplication.phoneModeName = ((LedMode) activity.modes.get(0)).name;
				}
				activity.modes.remove(activity.modeId);
				activity.service.startModeSaveThread();
			}
			activity.finish();
			break;
		}
	}
}
