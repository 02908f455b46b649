package com.priridex.bleled;

import android.os.Handler;
import android.os.Message;

import com.priridex.bleled.common.ColorPickerView;

/**
 * Builds and sends the light command. Message 1 comes from the color buttons and message 2 from
 * the brightness bar. The color is shifted left 8, so its top byte is dropped.
 */
class ColorUpdateHandler extends Handler {
    final BleDeviceConnectActivity deviceActivity;

    ColorUpdateHandler(BleDeviceConnectActivity bleDeviceConnectActivity) {
        this.deviceActivity = bleDeviceConnectActivity;
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        int i2 = -1;
        // The command value carries the color above the low byte and the brightness in the low byte
        if (i == 1) {
            i2 = this.deviceActivity.normalizeColor(ColorPickerView.selectedColor);
            this.deviceActivity.command.setFirstColor((i2 << 8) | 0);
        } else if (i == 2) {
            BleDeviceConnectActivity bleDeviceConnectActivity = this.deviceActivity;
            bleDeviceConnectActivity.brightness = bleDeviceConnectActivity.brightnessBar.getProgress();
            int i3 = ColorPickerView.selectedColor;
            // The black and white selections lighten from black over the full range. Brightness 40
            // gives factor 0.4 and low byte (int)(0.4*255) = 102.
            if (i3 == -16777216 || i3 == -1) {
                BleDeviceConnectActivity bleDeviceConnectActivity2 = this.deviceActivity;
                i2 = bleDeviceConnectActivity2.lightenColor(-16777216, ((double) bleDeviceConnectActivity2.brightness) / 100.0d);
                BleDeviceConnectActivity bleDeviceConnectActivity3 = this.deviceActivity;
                bleDeviceConnectActivity3.command.setFirstColor(((int) ((((double) bleDeviceConnectActivity3.brightness) / 100.0d) * 255.0d) & 255) | (i2 << 8));
            } else {
                BleDeviceConnectActivity bleDeviceConnectActivity4 = this.deviceActivity;
                int i4 = bleDeviceConnectActivity4.brightness;
                // Above 50 the color lightens: 75 gives factor 0.5 and low byte 127. At 50 or
                // below it whitens with factor brightness/50 (30 gives 0.6) and low byte 0.
                if (i4 > 50) {
                    i2 = bleDeviceConnectActivity4.lightenColor(i3, ((double) (i4 - 50)) / 50.0d);
                    BleDeviceConnectActivity bleDeviceConnectActivity5 = this.deviceActivity;
                    bleDeviceConnectActivity5.command.setFirstColor(((int) ((((double) (bleDeviceConnectActivity5.brightness - 50)) / 50.0d) * 255.0d) & 255) | (i2 << 8));
                } else {
                    i2 = bleDeviceConnectActivity4.applyWhiteness(i3, (((double) (bleDeviceConnectActivity4.brightness * 2)) / 100.0d));
                    this.deviceActivity.command.setFirstColor(i2 << 8);
                }
            }
        }
        // Any other message leaves i2 at -1, yet this tail still runs and resends the current
        // command value.
        this.deviceActivity.selectedColor = i2;
        this.deviceActivity.brightnessBar.setProgress(this.deviceActivity.brightness);
        this.deviceActivity.setGradientBackground(i2);
        BleDeviceConnectActivity bleDeviceConnectActivity6 = this.deviceActivity;
        bleDeviceConnectActivity6.sendCommand(bleDeviceConnectActivity6.command);
    }
}
