/*
 * Handles taps on the six car-top mode buttons. It restores the previous button's normal
 * background, highlights the tapped one, stores its Integer tag (0-5) as the mode and sends the
 * full command.
 */
package com.priridex.bleled;

import android.view.View;

class CarModeClickListener implements View.OnClickListener {
    final LedCarTopActivity activity;
    CarModeClickListener(LedCarTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.selectedModeButton != null) {
            this.activity.selectedModeButton.setBackgroundResource(R.drawable.corner_btn_shape);
        }
        view.setBackgroundResource(R.drawable.corner_btn_shape_blue);
        this.activity.selectedModeButton = view;
        Integer tag = (Integer)view.getTag();
        this.activity.mode = tag.intValue();
        this.activity.sendCommand();
    }
}
