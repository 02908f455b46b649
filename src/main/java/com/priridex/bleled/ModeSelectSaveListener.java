/*
 * Writes the pending choice to the phone or message assignment in LedApplication, picked by the
 * suffix of currentMode, then starts the service's mode save thread and closes the screen.
 */
package com.priridex.bleled;

import android.view.View;

import com.priridex.bleled.common.LedApplication;

class ModeSelectSaveListener implements View.OnClickListener {

	final ModeSelectListActivity activity;

	ModeSelectSaveListener(ModeSelectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	
		if(activity.currentMode.endsWith("Phone")) {
			LedApplication.phoneModeName = activity.selectedName;
		}else if(activity.currentMode.endsWith("Msg")) {
			LedApplication.msgModeName = activity.selectedName;
		}
		
		// Other slots write nothing but still save and close; bluetoothService must be connected
		// by the time save is tapped.
		activity.bluetoothService.startModeSaveThread();
		activity.finish();
	}
}
