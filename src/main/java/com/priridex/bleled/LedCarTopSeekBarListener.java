/*
 * Copies user drags of the white or speed slider, with any other slider counted as brightness,
 * into the activity. It sends one packet when the drag ends rather than one per step, and ignores
 * programmatic progress changes.
 */
package com.priridex.bleled;

import android.widget.SeekBar;

class LedCarTopSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LedCarTopActivity activity;

    LedCarTopSeekBarListener(LedCarTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        } else if (seekBar.getId() == R.id.white_silder) {
            this.activity.white = progress;
        } else if (seekBar.getId() == R.id.speed_silder) {
            this.activity.speed = progress;
        } else {
            this.activity.brightness = progress;
        }
        return;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.sendCommand();
    }
}
