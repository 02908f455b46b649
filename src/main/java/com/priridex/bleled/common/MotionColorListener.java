/*
 * Turns phone motion into LED commands: depending on the sensor type and the thresholds, a shake
 * or rotation either sets every device in ledDevices to the current colour index or switches their
 * power. Commands go out only while isSensorActive is set and the service reports at least one
 * connected address; the colour index advances even when nothing is sent. Accelerometer and
 * linear-acceleration readings share one counter that thins them out, while gyroscope readings are
 * used as they arrive.
 */
package com.priridex.bleled.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.priridex.bleled.device.LedDevice;
import com.priridex.bleled.model.ModeFactory;
import com.priridex.bleled.service.BlueToothService;

import java.util.Iterator;

public class MotionColorListener implements SensorEventListener {

    private BlueToothService service;

    /**
     * Cycles from 0 to 11 and wraps back to 0; it is the level sent on the next colour change.
     */
    private int colorIndex = 0;

    /**
     * Power value sent on the next toggle; it flips only after it has actually been sent.
     */
    private boolean isOn = false;

    public MotionColorListener(BlueToothService service) {
        this.service = service;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void changeColor() {
        // The palette entry is only logged; the devices receive the index itself through setLevel.
        Log.e("changeColor", "color_change = " + Integer.toHexString(((Integer) ModeFactory.colorPalette().get(colorIndex)).intValue()));
        LedApplication app = (LedApplication) service.getApplication();

        if (app.isSensorActive && service.getConnectedAddresses().size() > 0) {
            Iterator iterator = app.ledDevices.iterator();
            while (iterator.hasNext()) {
                // ledDevices开始遍历
                LedDevice device = (LedDevice) iterator.next();
                device.setLevel(colorIndex);
            }
            // The colour lights the lamps, so the next toggle turns them off.
            isOn = false;
        }
        colorIndex++;
        // 最大值
        if (colorIndex > 11) {
            colorIndex = 0;
        }
    }

    private void toggleOnOff() {
        Log.e("toggleOnOff", "on_off_change = " + isOn);

        LedApplication app = (LedApplication) service.getApplication();
        if (app.isSensorActive && service.getConnectedAddresses().size() > 0) {
            Iterator iterator = app.ledDevices.iterator();
            while (iterator.hasNext()) {
                LedDevice device = (LedDevice) iterator.next();
                device.setPower(isOn);
            }
            isOn = !isOn;
        }
    }

    /**
     * Reset at 20000, a multiple of both 4 and 20, so the every-4th and every-20th cadences carry
     * on unbroken.
     */
    private int sampleCounter = 0;

    /**
     * 传感器数值发生改变时
     *
     * @param event 数据，偏移量，精度
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        sampleCounter++;
        double absx = 0;
        double absy = 0;
        double absz = 0;

        // TYPE_ACCELEROMETER为加速度传感器，TYPE_LINEAR_ACCELERATION为线性加速度传感器，TYPE_GYROSCOPE为陀螺仪传感器。
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                if (sampleCounter >= 20000) {
                    sampleCounter = 0;
                }
                // 每4次采样处理一次
                if (sampleCounter % 4 != 0) {
                    return;
                }

                // Readings are truncated to whole numbers first, so an x of 10.9 becomes 10 and
                // fails the > 10 test.
                absx = (int) Math.abs(event.values[0]);
                absy = (int) Math.abs(event.values[1]);
                // z is measured from its nearer value at rest: 9.8 lying flat, 0 upright or on its
                // side. z = 9.5 gives 0, z = 0.5 gives 0, and z = -16 gives 6, which toggles power.
                absz = (int) Math.min(Math.abs(event.values[2]), Math.abs(Math.abs(event.values[2]) - 9.8));

                // z轴去掉重力后的加速度较大
                if (absz > 5) {
                    toggleOnOff();
                } else {
                    // 竖着晃动，或者平着反晃
                    if (absx > 10 || absy > 10) {
                        // absz is already at most 5 here, so this test only excludes a value of
                        // exactly 5.
                        if (absz < 5) {
                            Log.e("TYPE_ACCELEROMETER", "time =  " + sampleCounter + "  absx = " + absx + "  absy " + absy + "  absz = " + absz);
                            changeColor();
                        }
                    }
                }
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                if (sampleCounter >= 20000) {
                    sampleCounter = 0;
                }
                // 每20次采样处理一次
                if (sampleCounter % 20 != 0) {
                    return;
                }

                absx = (int) Math.abs(event.values[0]);
                absy = (int) Math.abs(event.values[1]);
                // A reading of exactly 5 on any tested axis matches neither branch below, and an x
                // above 5 with a y at or below 5 does nothing.
                absz = (int) Math.abs(event.values[2]);

                // xy方向加速度较大而z方向较小时换色，只有z方向较大时开关
                if (absx > 5 && absy > 5) {
                    if (absz < 5) {
                        changeColor();
                    }
                } else if (absx < 5) {
                    if (absy < 5 && absz > 5) {
                        toggleOnOff();
                    }
                }
                break;

            case Sensor.TYPE_GYROSCOPE:
                // Gyroscope rates, in radians per second, are neither truncated nor thinned;
                // rotation about z wins over x when both exceed 6.
                absx = Math.abs(event.values[0]);
                absy = Math.abs(event.values[1]);
                absz = Math.abs(event.values[2]);

                // 绕z轴转动
                if (absz > 6) {
                    Log.e("TYPE_ACCELEROMETER", "time =  " + sampleCounter + "  absx = " + absx + "  absy " + absy + "  absz = " + absz);
                    changeColor();
                } else if (absx > 6) {
                    toggleOnOff();
                }

                break;

            default:
                return;

        }
    }
}
