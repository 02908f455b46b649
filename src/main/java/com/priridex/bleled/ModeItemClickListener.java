/*
 * Opens the mode editor for an existing mode when a list row is tapped. It passes the row position
 * as the mode id, along with the screen's FLG and UUID values.
 */
package com.priridex.bleled;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ModeItemClickListener implements AdapterView.OnItemClickListener {

    final BleModeSetActivity activity;

    ModeItemClickListener(BleModeSetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.activity, ModeDetailSetActivity.class);
        // The row position is sent as the mode id, where CustomModeClickListener sends -1 for a
        // new mode.
        intent.putExtra("Current_Mode_id", position);
        intent.putExtra("FLG", activity.flg);
        intent.putExtra("UUID", activity.uuid);
        this.activity.startActivity(intent);
    }
}
