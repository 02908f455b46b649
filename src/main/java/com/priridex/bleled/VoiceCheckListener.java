/*
 * Copies a checkbox's state into the voice screen's randomColors flag, which VolumeHandler reads
 * to pick a random or the chosen color for each level update.
 */
package com.priridex.bleled;

import android.widget.CompoundButton;

class VoiceCheckListener implements CompoundButton.OnCheckedChangeListener {

    final VoiceActivity activity;

    VoiceCheckListener(VoiceActivity context) {
        super();
        this.activity = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.randomColors = isChecked;
    }
}
