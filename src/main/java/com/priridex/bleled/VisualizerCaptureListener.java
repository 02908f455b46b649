package com.priridex.bleled;

import android.media.audiofx.Visualizer;
import android.util.Log;

import com.priridex.bleled.common.ColorUtils;

class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener {
    final MusicActivity musicActivity;

    VisualizerCaptureListener(MusicActivity musicActivity2) {
        this.musicActivity = musicActivity2;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bArr, int i) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bArr, int i) {
        // Frames where hasSignal fails update neither the progress bar nor the light.
        if (this.musicActivity.hasSignal(bArr)) {
            this.musicActivity.runOnUiThread(new ProgressUpdateTask(this));
            double computeLevel = this.musicActivity.computeLevel(bArr);
            Log.e("MusicActivity", "getMusicDb = " + computeLevel);
            // With the box checked, each frame gets a random color; otherwise the fixed color is used.
            // Either is shaded by the computed level.
            int randomColor = this.musicActivity.randomColors ? ColorUtils.randomColor() : this.musicActivity.color;
            this.musicActivity.sendLevel(ColorUtils.shadeColor(randomColor, computeLevel));
        }
    }
}
