/*
 * Maps the volume slider onto the music stream volume through the activity's audioManager and
 * maxVolume.
 */
package com.priridex.bleled;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MusicActivity musicActivity;

    VolumeSeekListener(MusicActivity musicActivity) {
        this.musicActivity = musicActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0..100 maps by integer division: 50 with max 15 gives 7.
        this.musicActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (progress * this.musicActivity.maxVolume) / 100, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
