/*
 * Handles the connect screen's color preset buttons and its music and voice shortcuts. A preset
 * stores its color in ColorPickerView's static selectedColor, moves the picker marker and then
 * posts message 1 to the shared uiHandler, which turns that color into a command and sends it.
 * Black and white call turnOff and turnOn instead and return without posting. The music and voice
 * entries start another screen that carries the current color, flag and uuid.
 */
package com.priridex.bleled;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.priridex.bleled.common.ColorPickerView;

class ColorButtonClickListener implements View.OnClickListener {
    final BleDeviceConnectActivity deviceActivity;

    ColorButtonClickListener(BleDeviceConnectActivity bleDeviceConnectActivity) {
        this.deviceActivity = bleDeviceConnectActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Cases that break fall through to the message 1 post at the end; cases that return skip
        // it.
        switch (view.getId()) {
            case R.id.blackBtn:
                // Black and white never move the picker marker and never post message 1; the
                // device is switched only through turnOff or turnOn.
                ColorPickerView.selectedColor = Color.BLACK;
                this.deviceActivity.turnOff();
                return;
            case R.id.blueBtn:
                ColorPickerView.selectedColor = Color.BLUE;
                this.deviceActivity.colorPicker.setPoint(2);
                break;
            case R.id.cyanBtn:
                ColorPickerView.selectedColor = Color.CYAN;
                this.deviceActivity.colorPicker.setPoint(5);
                break;
            case R.id.greenBtn:
                ColorPickerView.selectedColor = Color.GREEN;
                this.deviceActivity.colorPicker.setPoint(1);
                break;
            case R.id.megentaBtn:
                ColorPickerView.selectedColor = Color.MAGENTA;
                this.deviceActivity.colorPicker.setPoint(6);
                break;
            case R.id.orangeBtn:
                // This preset has no Color constant, so it is written as a literal ARGB int.
                ColorPickerView.selectedColor = -25600;
                this.deviceActivity.colorPicker.setPoint(4);
                break;
            case R.id.redBtn:
                ColorPickerView.selectedColor = Color.RED;
                this.deviceActivity.colorPicker.setPoint(0);
                break;
            case R.id.tvmusic:
                intent = new Intent(this.deviceActivity, MusicActivity.class);
                // The activity's selectedColor field is passed, not ColorPickerView.selectedColor.
                // It holds the last color computed by ColorUpdateHandler, which may be -1.
                intent.putExtra("sendcolor", this.deviceActivity.selectedColor);
                intent.putExtra("FLG", this.deviceActivity.flag);
                intent.putExtra("UUID", this.deviceActivity.uuid);
                this.deviceActivity.startActivity(intent);
                return;
            case R.id.tvvoice:
                intent = new Intent(this.deviceActivity, VoiceActivity.class);
                intent.putExtra("sendcolor", this.deviceActivity.selectedColor);
                intent.putExtra("FLG", this.deviceActivity.flag);
                intent.putExtra("UUID", this.deviceActivity.uuid);
                this.deviceActivity.startActivity(intent);
                return;
            case R.id.whiteBtn:
                ColorPickerView.selectedColor = Color.WHITE;
                this.deviceActivity.turnOn();
                return;
            case R.id.yellowBtn:
                ColorPickerView.selectedColor = Color.YELLOW;
                this.deviceActivity.colorPicker.setPoint(3);
                break;
            // Unknown ids also reach the post, which resends whatever color is currently stored.
            default:
                break;
        }
        // The message is queued, so selectedColor must already be set above when the handler runs.
        BleDeviceConnectActivity.uiHandler.sendEmptyMessage(1);
    }
}
