/*
 * Runs on the music screen's handler once MusicLoaderThread finishes. It closes the progress
 * dialog, then either reports that no music was found or binds songs to the list and starts the
 * first track.
 */
package com.priridex.bleled;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.priridex.bleled.view.MusicAdapter;

class MusicUpdateHandler extends Handler {
    final MusicActivity musicActivity;

    MusicUpdateHandler(MusicActivity musicActivity) {
        this.musicActivity = musicActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            // A null progressDialog is tolerated and just skips the dismiss.
            if (this.musicActivity.progressDialog != null) {
                this.musicActivity.progressDialog.dismiss();
            }
            // An empty list stops after the toast, so no adapter is set, nothing plays and
            // currentIndex is left unchanged.
            if (this.musicActivity.songs.size() == 0) {
                Toast.makeText(this.musicActivity, "no music found", Toast.LENGTH_SHORT).show();
                return;
            }
            this.musicActivity.songAdapter = new MusicAdapter(this.musicActivity, this.musicActivity.songs);
            this.musicActivity.songListView.setAdapter(this.musicActivity.songAdapter);
            this.musicActivity.songAdapter.notifyDataSetChanged();
            // Playback always starts at the first track after a load.
            this.musicActivity.currentIndex = 0;
            this.musicActivity.playTrack(this.musicActivity.currentIndex);
        }
    }
}
