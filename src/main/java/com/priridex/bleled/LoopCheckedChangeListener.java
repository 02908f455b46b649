/*
 * Copies the checkbox state into randomColors, which VisualizerCaptureListener reads on each FFT
 * frame to pick a random or the fixed color.
 */
package com.priridex.bleled;

import android.widget.CompoundButton;

class LoopCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MusicActivity musicActivity;

    LoopCheckedChangeListener(MusicActivity musicActivity) {
        this.musicActivity = musicActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.musicActivity.randomColors = isChecked;
    }
}
