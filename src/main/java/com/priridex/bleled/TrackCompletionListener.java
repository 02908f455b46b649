/*
 * Advances to the next song when the current one finishes and wraps after the last, so the
 * playlist loops. With 4 songs, index 3 goes to 0 and playTrack(0) runs.
 */
package com.priridex.bleled;

import android.media.MediaPlayer;

class TrackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicActivity musicActivity;

    TrackCompletionListener(MusicActivity musicActivity) {
        this.musicActivity = musicActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.musicActivity.currentIndex++;
        if (this.musicActivity.currentIndex >= this.musicActivity.songs.size()) {
            this.musicActivity.currentIndex = 0;
        }
        this.musicActivity.playTrack(this.musicActivity.currentIndex);
    }
}
