/*
 * Handles the music screen's previous, play/pause and next buttons. Previous and next move
 * currentIndex through songs and call playTrack. Play/pause toggles the media player and the
 * visualizer together and swaps the button icon.
 */
package com.priridex.bleled;

import android.util.Log;
import android.view.View;

class MusicControlClickListener implements View.OnClickListener {
    final MusicActivity musicActivity;

    MusicControlClickListener(MusicActivity musicActivity) {
        this.musicActivity = musicActivity;
    }

    @Override
    public void onClick(View curView) {
        switch (curView.getId()) {
            case R.id.ivpre:
                this.musicActivity.currentIndex--;
                // Previous clamps instead of wrapping: at index 0 it stays 0 and replays the first
                // track.
                if (this.musicActivity.currentIndex < 0) {
                    this.musicActivity.currentIndex = 0;
                }
                Log.e("ivpre", "" + this.musicActivity.currentIndex);
                this.musicActivity.playTrack(this.musicActivity.currentIndex);
                return;
            case R.id.ivstart:
                int icon = R.drawable.music_start;
                // Pausing also disables the visualizer, so no FFT frames drive the light while
                // paused. The icon is music_start when paused and music_stop while playing.
                if (this.musicActivity.mediaPlayer.isPlaying()) {
                    this.musicActivity.mediaPlayer.pause();
                    this.musicActivity.visualizer.setEnabled(false);
                } else {
                    this.musicActivity.mediaPlayer.start();
                    this.musicActivity.visualizer.setEnabled(true);
                    icon = R.drawable.music_stop;
                }
                this.musicActivity.startButton.setImageResource(icon);
                return;
            case R.id.ivnext:
                this.musicActivity.currentIndex++;
                Log.e("ivnext", "" + this.musicActivity.currentIndex);
                // Next wraps: with 3 songs, index 2 becomes 3 and then 0. With an empty list the
                // index also resets to 0 before playTrack.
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
