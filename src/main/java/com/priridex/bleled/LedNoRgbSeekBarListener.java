/*
 * Stores user drags of the brightness slider, or of any other slider as colour temperature, into
 * the activity. It sends one packet when the drag ends and ignores programmatic progress changes.
 */
package com.priridex.bleled;

import android.widget.SeekBar;

class LedNoRgbSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LedNoRgbActivity activity;

    LedNoRgbSeekBarListener(LedNoRgbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        } else if (seekBar.getId() == R.id.bri_silder) {
            this.activity.brightness = progress;
        } else {
            this.activity.colorTemp = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.sendCommand();
    }
}
