package com.priridex.bleled;

import android.widget.SeekBar;

class MusicSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MusicActivity musicActivity;

    MusicSeekListener(MusicActivity musicActivity2) {
        this.musicActivity = musicActivity2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user drags seek. ProgressUpdateTask's setProgress is not from the user, so it never
        // loops back into a seek.
        if (z) {
            this.musicActivity.seekPlayback(i);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
