/*
 * Toggles voice capture from the start button. When not recording, it asks for permission. When
 * recording, it removes the pending level update, stops the recorder, clears the flag and restores
 * the start button.
 */
package com.priridex.bleled;

import android.view.View;

class StartClickListener implements View.OnClickListener {

    final VoiceActivity activity;

    StartClickListener(VoiceActivity context) {
        super();
        this.activity = context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvstart) {
            if (!activity.recording) {
                activity.requestPermission();
            } else {
                // Removing the queued runnable first keeps VolumePoller from sending another
                // update after capture stops.
                activity.handler.removeCallbacks(activity.updateRunnable);
                activity.recorder.stopRecording();
                activity.recording = false;
                activity.setStartButton(R.drawable.video_start, R.string.btn_start);
            }
        }
    }
}
