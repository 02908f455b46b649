/*
 * When the custom-mode button is tapped, opens the mode editor for a new mode, or shows a toast
 * about the limit if the list already holds ten modes.
 */
package com.priridex.bleled;

import android.content.Intent;
import android.view.View;

import com.priridex.bleled.common.ToastHelper;

class CustomModeClickListener implements View.OnClickListener {

    final BleModeSetActivity activity;

    CustomModeClickListener(BleModeSetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.custom_mode_set) {
            if (activity.modeSource.size() == 10) {
                ToastHelper.showToast(this.activity, R.string.info_mode_max_10);
            } else {
                Intent intent = new Intent(this.activity, ModeDetailSetActivity.class);
                // A mode id of -1 is sent here, where ModeItemClickListener sends a list position.
                intent.putExtra("Current_Mode_id", -1);
                // FLG and UUID are passed on unchanged from the mode screen.
                intent.putExtra("FLG", activity.flg);
                intent.putExtra("UUID", activity.uuid);
                this.activity.startActivity(intent);
            }
        }
    }
}
