/*
 * Drives a car-top LED device or group. The mode buttons, power buttons and white, brightness and
 * speed sliders each update state through their own listener classes. Every change is sent as one
 * full packet, built by Led5Device.buildColorPacket from the current color, white, speed,
 * brightness and mode. The FLG and UUID extras choose a group or a single device before any packet
 * can be sent.
 */
package com.priridex.bleled;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.TopColorPickerView;
import com.priridex.bleled.device.Led5Device;
import com.priridex.bleled.device.LedController;

public class LedCarTopActivity extends BaseActivity {

    int color = 0xFF00;
    /**
     * Index 0 to 5 of the selected mode button, read from that button's tag.
     */
    int mode = 0;
    int white = 0;
    int speed = 5;
    int brightness = 255;
    /**
     * The button now highlighted, kept so CarModeClickListener can restore its background; null
     * until the first mode tap.
     */
    View selectedModeButton = null;
    LedController device;
    /**
     * Static and replaced by each onCreate, so it refers to the most recently created instance.
     */
    public static Handler handler;
    private TopColorPickerView colorPicker;
    private View.OnClickListener powerListener = new LedCarTopPowerListener(this);
    private View.OnTouchListener colorTouchListener = new ColorSliderTouchListener(this);
    private View.OnClickListener modeListener = new CarModeClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new LedCarTopSeekBarListener(this);

    private void createHandler(){
        handler = new LedCarTopHandler(this);
    }

    private void loadDevice() {
        String flag = getIntent().getStringExtra("FLG");
        String uuid = getIntent().getStringExtra("UUID");
        // The FLG extra must be present. GROUP_FLAG looks up a group by UUID, and any other value
        // looks up a single device.
        if (flag.equals(BleDeviceConnectActivity.GROUP_FLAG)) {
            device = AppHelper.findGroup(uuid);
        } else {
            device = AppHelper.findLedDevice(uuid);
        }
    }

    /**
     * Always sends all five values, so a change to one field resends the others as they now stand.
     */
    final void sendCommand() {
        byte[] command = Led5Device.buildColorPacket(this.color, this.white, this.speed, this.brightness, this.mode);
        this.device.sendPacket(command);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.led_cartop_control);

        int[] buttonIds = new int[]{
                R.id.car_mode_button0,
                R.id.car_mode_button1,
                R.id.car_mode_button2,
                R.id.car_mode_button3,
                R.id.car_mode_button4,
                R.id.car_mode_button5};
        // The tag is the mode index that CarModeClickListener reads back, 0 to 5 for the six
        // buttons.
        for (int i = 0; i < 6; i++) {
            findViewById(buttonIds[i]).setTag(new Integer(i));
            findViewById(buttonIds[i]).setOnClickListener(this.modeListener);
        }

        ImageView buttonOff = (ImageView) findViewById(R.id.led_off);
        ImageView buttonOn = (ImageView) findViewById(R.id.led_on);
        buttonOff.setOnClickListener(this.powerListener);
        buttonOn.setOnClickListener(this.powerListener);

        colorPicker = (TopColorPickerView) findViewById(R.id.colorPickerView);

        SeekBar whiteSlider = (SeekBar) findViewById(R.id.white_silder);
        SeekBar brightnessSlider = (SeekBar) findViewById(R.id.bri_slider);
        SeekBar speedSlider = (SeekBar) findViewById(R.id.speed_silder);
        whiteSlider.setOnSeekBarChangeListener(this.seekListener);
        brightnessSlider.setOnSeekBarChangeListener(this.seekListener);
        speedSlider.setOnSeekBarChangeListener(this.seekListener);
        loadDevice();
        createHandler();
    }


}
