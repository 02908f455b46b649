/*
 * Turns each message with what 0 into one level update. It reads the recorder's amplitude and
 * skips a zero reading. It then shades a random color or the chosen color by that level, sends the
 * result, and shows the level on screen.
 */
package com.priridex.bleled;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.priridex.bleled.common.ColorUtils;

class VolumeHandler extends Handler {

    final VoiceActivity activity;

    VolumeHandler(VoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // VolumePoller sends what 0 while recording; messages with any other code are ignored.
        if (message.what == 0) {
            double db = activity.recorder.getAmplitude();
            Log.e("VoiceActivity", "db = " + db);
            // A zero reading sends no color and leaves the display unchanged.
            if (db == 0) {
                return;
            }
            // While randomColors is set, each update shades a random color by the level instead of
            // the chosen color.
            if (this.activity.randomColors) {
                this.activity.sendLevel(ColorUtils.shadeColor(ColorUtils.randomColor(), db));
            } else {
                this.activity.sendLevel(ColorUtils.shadeColor(this.activity.color, db));
            }
            activity.showLevel(db);
        }
    }
}
