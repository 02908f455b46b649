package com.priridex.bleled;

import android.media.audiofx.Visualizer;
import android.util.Log;

import com.priridex.bleled.common.ColorUtils;

class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener {
    final MusicActivity musicActivity;

    VisualizerCaptureListener(MusicActivity musicActivity) {
        this.musicActivity = musicActivity;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        // Frames where hasSignal fails update neither the progress bar nor the light.
        if (this.musicActivity.hasSignal(fft)) {
            this.musicActivity.runOnUiThread(new ProgressUpdateTask(this));
            double level = this.musicActivity.computeLevel(fft);
            Log.e("MusicActivity", "getMusicDb = " + level);
            // With the box checked, each frame gets a random color; otherwise the fixed color is
            // used. Either is shaded by the computed level.
            int color = this.musicActivity.randomColors ? ColorUtils.randomColor() : this.musicActivity.color;
            this.musicActivity.sendLevel(ColorUtils.shadeColor(color, level));
        }
    }
}
