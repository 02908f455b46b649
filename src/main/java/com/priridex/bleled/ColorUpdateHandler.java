/*
 * Builds the light command on the connect screen's UI handler and sends it. Message 1 applies the
 * color chosen by a preset or the picker. Message 2 re-derives the color from the brightness
 * slider: black and white are lightened from black, other colors are lightened above 50 and passed
 * to applyWhiteness at 50 or below. Both paths then store the result, redraw the background and
 * send the activity's shared command object.
 */
package com.priridex.bleled;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.priridex.bleled.common.ColorPickerView;

class ColorUpdateHandler extends Handler {
    final BleDeviceConnectActivity deviceActivity;

    ColorUpdateHandler(BleDeviceConnectActivity bleDeviceConnectActivity) {
        this.deviceActivity = bleDeviceConnectActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // -1 is what gets stored and drawn when neither message number matches.
        int color = -1;
        // The command value carries the color above the low byte and the brightness in the low byte
        if (message.what == 1) {
            color = this.deviceActivity.normalizeColor(ColorPickerView.selectedColor);
            // A plain color leaves the low byte at 0.
            this.deviceActivity.command.setFirstColor(color << 8);
        } else if (message.what == 2) {
            // Brightness is read from the slider only on message 2; message 1 keeps the last
            // stored value.
            this.deviceActivity.brightness = this.deviceActivity.brightnessBar.getProgress();
            int selectedColor = ColorPickerView.selectedColor;
            if (selectedColor == Color.BLACK || selectedColor == Color.WHITE) {
                color = this.deviceActivity.lightenColor(Color.BLACK, this.deviceActivity.brightness / 100.0d);
                // Example: brightness 40 gives factor 0.4, so the low byte is (int)(0.4*255) =
                // 102, ORed with the lightened color shifted left 8.
                this.deviceActivity.command.setFirstColor(((int) (this.deviceActivity.brightness / 100.0d * 255.0d) & 255) | (color << 8));
            } else {
                if (this.deviceActivity.brightness > 50) {
                    // Example: brightness 75 gives (75-50)/50.0 = 0.5, so the low byte is
                    // (int)(0.5*255) = 127.
                    color = this.deviceActivity.lightenColor(selectedColor, (this.deviceActivity.brightness - 50) / 50.0d);
                    this.deviceActivity.command.setFirstColor(((int) ((this.deviceActivity.brightness - 50) / 50.0d * 255.0d) & 255) | (color << 8));
                } else {
                    // Example: brightness 30 gives 30*2 = 60 in int arithmetic, then 0.6. The low
                    // byte stays 0 on this path.
                    color = this.deviceActivity.applyWhiteness(selectedColor, this.deviceActivity.brightness * 2 / 100.0d);
                    this.deviceActivity.command.setFirstColor(color << 8);
                }
            }
        }
        // Any other message leaves color at -1, yet this tail still runs and resends the current
        // command value.
        this.deviceActivity.selectedColor = color;
        // Writing the stored brightness back comes from code, so BrightnessSeekListener ignores it
        // and no second message is posted.
        this.deviceActivity.brightnessBar.setProgress(this.deviceActivity.brightness);
        this.deviceActivity.setGradientBackground(color);
        this.deviceActivity.sendCommand(this.deviceActivity.command);
    }
}
