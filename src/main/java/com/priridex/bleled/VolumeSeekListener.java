package com.priridex.bleled;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MusicActivity musicActivity;

    VolumeSeekListener(MusicActivity musicActivity2) {
        this.musicActivity = musicActivity2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Stream 3 is STREAM_MUSIC. Progress 0..100 maps by integer division: 50 with max 15 gives
        // 7.
        this.musicActivity.audioManager.setStreamVolume(3, (i * this.musicActivity.maxVolume) / 100, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
