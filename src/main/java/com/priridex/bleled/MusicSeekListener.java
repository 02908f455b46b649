/*
 * Seeks playback when the user drags the track slider. Progress set by code is ignored, so those
 * updates cause no seek.
 */
package com.priridex.bleled;

import android.widget.SeekBar;

class MusicSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MusicActivity musicActivity;

    MusicSeekListener(MusicActivity musicActivity) {
        this.musicActivity = musicActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // progress is passed to seekPlayback unchanged; any scaling to a position happens
            // there.
            this.musicActivity.seekPlayback(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
