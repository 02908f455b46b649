/*
 * Controls LEDs without RGB. A brightness slider is always shown, and a colour-temperature slider
 * only when the target is not a Led1Device. The FLG extra picks a group or a single device by
 * UUID; for a group, the first member's class decides both which sliders show and which packet
 * format is used. The slider listeners update brightness and colorTemp and call sendCommand, which
 * sends a level packet for Led1Device and a dual brightness and colour-temperature packet
 * otherwise.
 */
package com.priridex.bleled;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.device.Led1Device;
import com.priridex.bleled.device.Led2Device;
import com.priridex.bleled.device.LedController;
import com.priridex.bleled.device.LedDevice;
import com.priridex.bleled.device.LedGroup;

public class LedNoRgbActivity extends BaseActivity {
    LedController device;
    private LedDevice ledDevice;
    int colorTemp = 128;
    int brightness = 128;
    private View.OnClickListener powerListener = new LedNoRgbPowerListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new LedNoRgbSeekBarListener(this);

    private void setupDevice() {
        String flag = getIntent().getStringExtra("FLG");
        String uuid = getIntent().getStringExtra("UUID");
        boolean isGroup = flag.equals(BleDeviceConnectActivity.GROUP_FLAG);
        if (isGroup) {
            device = AppHelper.findGroup(uuid);
            // The group must have at least one member here, because its first member stands for
            // all members when choosing sliders and packet type.
            ledDevice = (LedDevice)((LedGroup)device).devices.get(0);
        } else {
            ledDevice = AppHelper.findLedDevice(uuid);
            device = ledDevice;
        }
        SeekBar seekColorTemp = (SeekBar) findViewById(R.id.ct_slider);
        TextView txtColorTemp = (TextView) findViewById(R.id.ct_textView);
        // INVISIBLE hides the colour-temperature controls but keeps their space in the layout.
        int visibility = ledDevice instanceof Led1Device? View.INVISIBLE : View.VISIBLE;
        seekColorTemp.setVisibility(visibility);
        txtColorTemp.setVisibility(visibility);
    }

    final void sendCommand() {
        byte[] command = null;
        // Led1Device uses brightness alone and ignores colorTemp.
        if(ledDevice instanceof Led1Device){
            command = Led1Device.buildLevelPacket(this.brightness);
        }else{
            command = Led2Device.buildDualPacket(this.brightness, this.colorTemp);
        }
        device.sendPacket(command);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.led_norgb_control);
        SeekBar seekBarCT = (SeekBar) findViewById(R.id.ct_slider);
        SeekBar seekBarBrightness = (SeekBar) findViewById(R.id.bri_silder);
        seekBarCT.setOnSeekBarChangeListener(this.seekListener);
        seekBarBrightness.setOnSeekBarChangeListener(this.seekListener);

        setupDevice();
        ImageView buttonOff = (ImageView) findViewById(R.id.led_off);
        ImageView buttonOn = (ImageView) findViewById(R.id.led_on);
        buttonOff.setOnClickListener(this.powerListener);
        buttonOn.setOnClickListener(this.powerListener);
    }
}
