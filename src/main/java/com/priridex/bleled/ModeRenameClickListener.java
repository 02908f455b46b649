/*
 * Handles the buttons of the mode rename popup in ModeDetailSetActivity. OK checks the text in
 * renameEdit against the name shown in nameView and, if the name is accepted, shows it there. OK
 * then falls through to cancel, so both buttons close the popup.
 */
package com.priridex.bleled;

import android.util.Log;
import android.view.View;

import com.priridex.bleled.common.ToastHelper;

class ModeRenameClickListener implements View.OnClickListener {

	final ModeDetailSetActivity activity;

	ModeRenameClickListener(ModeDetailSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		String origName = activity.nameView.getText().toString();
		String newName;

		switch(view.getId()) {

		case R.id.rename_ok:
			newName = activity.renameEdit != null ?
					activity.renameEdit.getText().toString() : null;
			// Each refusal returns before the dismiss, which keeps the popup open; a 17-byte name
			// such as 17 ASCII letters is refused.
			if(newName == null || newName.length() == 0) {
				ToastHelper.showToast(activity, R.string.info_name_null);
				return;
			}
			else if(newName.getBytes().length > 16) {
				ToastHelper.showToast(activity, R.string.info_name_long);
				return;
			}
			else if(newName.equals(origName)){
				ToastHelper.showToast(activity, R.string.info_name_new);
				return;
			}
			else {
				activity.nameView.setText(newName);
			}
			// no break here
		case R.id.rename_cancel:
			activity.renamePopup.dismiss();
			break;
		default:
			Log.d(activity.tag, "Unavailable action!");
			break;
		}
	}

}
