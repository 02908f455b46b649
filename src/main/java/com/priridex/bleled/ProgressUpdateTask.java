/*
 * Sets the music screen's time slider to the played share of the track, on the UI thread.
 * Multiplying before dividing keeps integer precision: 30000 ms of 120000 gives 25.
 */
package com.priridex.bleled;

class ProgressUpdateTask implements Runnable {
    final VisualizerCaptureListener visualizerListener;

    ProgressUpdateTask(VisualizerCaptureListener visualizerCaptureListener) {
        this.visualizerListener = visualizerCaptureListener;
    }

    @Override
    public void run() {
        this.visualizerListener.musicActivity.timeSeekBar.setProgress((this.visualizerListener.musicActivity.mediaPlayer.getCurrentPosition() * 100) / this.visualizerListener.musicActivity.mediaPlayer.getDuration());
    }
}
