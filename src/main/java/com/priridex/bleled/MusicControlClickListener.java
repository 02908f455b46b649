package com.priridex.bleled;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

/**
 * Handles the previous, play/pause and next buttons of the music screen. Previous stops at the
 * first track, while next wraps around: with 3 songs, index 2 goes to 0.
 */
class MusicControlClickListener implements View.OnClickListener {
    final MusicActivity musicActivity;

    MusicControlClickListener(MusicActivity musicActivity2) {
        this.musicActivity = musicActivity2;
    }

    @Override
    public void onClick(View curView) {
        switch (curView.getId()) {
            case R.id.ivpre:
                // Clamped, not wrapped, so pressing previous at index 0 replays track 0.
                this.musicActivity.currentIndex--;
                if (this.musicActivity.currentIndex < 0) {
                    this.musicActivity.currentIndex = 0;
                }
                Log.e("ivpre", "" + this.musicActivity.currentIndex);
                this.musicActivity.playTrack(this.musicActivity.currentIndex);
                return;
            case R.id.ivstart:
                MusicActivity musicActivity2 = this.musicActivity;
                ImageView imageView = musicActivity2.startButton;
                int i = R.drawable.music_start;
                // Player and visualizer are toggled together, so FFT capture and color sends stop
                // while paused. music_start shows while paused, music_stop while playing.
                if (musicActivity2.mediaPlayer.isPlaying()) {
                    this.musicActivity.mediaPlayer.pause();
                    this.musicActivity.visualizer.setEnabled(false);
                } else {
                    this.musicActivity.mediaPlayer.start();
                    this.musicActivity.visualizer.setEnabled(true);
                    i = R.drawable.music_stop;
                }
                imageView.setImageResource(i);
                return;
            case R.id.ivnext:
                this.musicActivity.currentIndex++;
                Log.e("ivnext", "" + this.musicActivity.currentIndex);
                if (this.musicActivity.currentIndex >= this.musicActivity.songs.size()) {
                    this.musicActivity.currentIndex = 0;
                }
                this.musicActivity.playTrack(this.musicActivity.currentIndex);
                return;
            default:
                return;
        }
    }
}
