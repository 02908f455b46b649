/*
 * Loads the audio track list off the UI thread, then posts message 0 to progressHandler, where the
 * list is shown and playback starts.
 */
package com.priridex.bleled;

import com.priridex.bleled.common.MediaLoader;

class MusicLoaderThread extends Thread {
    final MusicActivity musicActivity;

    MusicLoaderThread(MusicActivity musicActivity) {
        this.musicActivity = musicActivity;
    }

    @Override
    public void run() {
        try {
            this.musicActivity.songs = MediaLoader.loadAudioTracks(this.musicActivity);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posting in finally means the progress dialog is dismissed even when loading throws;
            // songs then keeps its earlier value.
            this.musicActivity.progressHandler.sendEmptyMessage(0);
        }
    }
}
