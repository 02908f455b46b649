/*
 * Turns brightness slider movement into message 2 on the connect screen's shared uiHandler. Sends
 * are throttled while dragging, and one more is sent on release.
 */
package com.priridex.bleled;

import android.util.Log;
import android.widget.SeekBar;

import java.util.Date;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BleDeviceConnectActivity deviceActivity;

    BrightnessSeekListener(BleDeviceConnectActivity bleDeviceConnectActivity) {
        this.deviceActivity = bleDeviceConnectActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code, such as the setProgress call in ColorUpdateHandler, is ignored
        // here, so it does not loop back into another message.
        if (fromUser) {
            Date date = new Date();
            // Throttle uses lastTime shared on the activity. With lastTime at 0 ms, moves at 60
            // and 130 ms send only at 130, since 60 is not over 100.
            if (date.getTime() - this.deviceActivity.lastTime > 100) {
                this.deviceActivity.lastTime = date.getTime();
                BleDeviceConnectActivity.uiHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e(" onStopTrackingTouch", " onStopTrackingTouch");
        // Release always sends, so the final position is applied even when the last drag events
        // were throttled.
        BleDeviceConnectActivity.uiHandler.sendEmptyMessage(2);
    }
}
