package com.priridex.bleled;

import android.widget.CompoundButton;

class LoopCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MusicActivity musicActivity;

    LoopCheckedChangeListener(MusicActivity musicActivity2) {
        this.musicActivity = musicActivity2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Read on each FFT frame: when on, every frame picks a random color.
        this.musicActivity.randomColors = z;
    }
}
