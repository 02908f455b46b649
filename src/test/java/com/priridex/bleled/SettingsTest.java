/*
 * Robolectric tests for the settings page, phone-motion control and launcher menu. Each test
 * starts from a Host.reset, adds a fake sensor and a connected LED3 lamp at A1, then clicks
 * toggles or sends sensor events and reads the lamp's latest GATT write. LedApplication's static
 * isSensorActive and isAutoSave flags are shared with the app; tests read them and also set them
 * directly. An unchanged array reference from getLatestWrittenBytes is taken to mean nothing new
 * was written.
 */
package com.priridex.bleled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.LedApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static final String A1 = "AA:BB:CC:DD:EE:01";

    SensorManager sensors;

    @Before
    public void setUp() {
        Host.reset();
        // Tests add sensors and send events through this manager's shadow.
        sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
    }

    BleSystemSetActivity settings() {
        BleSystemSetActivity settings = Robolectric.buildActivity(BleSystemSetActivity.class).setup().get();
        // Runs main-looper work queued during setup, so toggles show their loaded state before the
        // test reads them.
        Host.idle();
        return settings;
    }

    /** A connected Led3 lamp, listed by the Bluetooth manager, with a sensor of this type in the phone. */
    BluetoothGatt connectedLampWith(int sensorType) {
        // Listing the lamp with the Bluetooth manager is a separate step, so a test can have the
        // lamp connected but not listed.
        BluetoothGatt gatt = lampWith(sensorType);
        list(gatt);
        return gatt;
    }

    BluetoothGatt lampWith(int sensorType) {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(sensorType));
        Host.connectLamp(A1, "LED3", Host.LED3);
        return AppHelper.findLedDevice(A1).gatt;
    }

    void list(BluetoothGatt gatt) {
        // Makes the manager report the lamp's device as a connected GATT device.
        shadowOf((BluetoothManager) Host.app().getSystemService(Context.BLUETOOTH_SERVICE))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, gatt.getDevice());
    }

    /**
     * If no packet is sent, this returns the same array as before, which tests compare with ==.
     */
    byte[] shake(BluetoothGatt gatt, int type, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(values).build());
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    @Test
    public void togglesSetTheFlagsThatTheLampAndModeXmlCarry() throws Exception {
        BluetoothGatt lamp = connectedLampWith(Sensor.TYPE_GYROSCOPE);
        BleSystemSetActivity settings = settings();
        ToggleButton shake = settings.findViewById(R.id.shake_enable);
        ToggleButton save = settings.findViewById(R.id.save_enable);
        // By default shake is off and auto-save is on; each click flips one of the static flags.
        assertFalse(shake.isChecked());
        assertTrue(save.isChecked());

        shake.performClick();
        save.performClick();
        assertTrue(LedApplication.isSensorActive);
        assertFalse(LedApplication.isAutoSave);
        AppHelper.findLedDevice(A1).setPower(true);
        // With auto-save off, the power-on packet carries 0 at index 17.
        assertEquals(0, shadowOf(lamp).getLatestWrittenBytes()[17]);

        // The save thread writes mode.xml in the background, so the test polls until the file
        // shows auto-save off.
        settings.service.startModeSaveThread();
        Host.await(() -> Host.file("mode.xml").contains("<SaveSettings isSelected=\"false\""));
        // The flags are set the other way first, so the asserts after rebinding only pass if the
        // flags are loaded again from mode.xml.
        LedApplication.isSensorActive = false;
        LedApplication.isAutoSave = true;
        Host.bindService();
        Host.await(() -> LedApplication.isSensorActive);
        assertFalse(LedApplication.isAutoSave);
        assertTrue(settings().<ToggleButton>findViewById(R.id.shake_enable).isChecked());
    }

    @Test
    public void turningThePhoneChangesColourAndPower() {
        BluetoothGatt lamp = connectedLampWith(Sensor.TYPE_GYROSCOPE);
        settings().findViewById(R.id.shake_enable).performClick();
        // A z turn of +7 or -7 gives different colour packets, while two identical x turns of 7
        // give first bytes 0x32 and then 0x42. So x turns step through a state; they do not map
        // each reading to a fixed packet.
        assertArrayEquals(Host.packet(0x02, 0xFF, 0, 0, 0), shake(lamp, Sensor.TYPE_GYROSCOPE, 0, 0, 7));
        assertArrayEquals(Host.packet(0x02, 0xFF, 0x80, 0, 0), shake(lamp, Sensor.TYPE_GYROSCOPE, 0, 0, -7));
        assertArrayEquals(Host.packet(0x32, 0xFF, 0xFF, 0xFF, 0xFF), shake(lamp, Sensor.TYPE_GYROSCOPE, 7, 0, 0));
        assertArrayEquals(Host.packet(0x42, 0xFF, 0xFF, 0xFF, 0xFF), shake(lamp, Sensor.TYPE_GYROSCOPE, 7, 0, 0));
    }

    @Test
    public void shakeOffOrNoLampConnectedSendsNothing() {
        BluetoothGatt lamp = lampWith(Sensor.TYPE_GYROSCOPE);
        byte[] before = shadowOf(lamp).getLatestWrittenBytes();
        LedApplication.isSensorActive = true;
        // Shake is on but the lamp is not listed, so nothing is written.
        assertTrue(before == shake(lamp, Sensor.TYPE_GYROSCOPE, 0, 0, 7));

        list(lamp);
        LedApplication.isSensorActive = false;
        // Now the lamp is listed but shake is off, so again nothing is written.
        assertTrue(before == shake(lamp, Sensor.TYPE_GYROSCOPE, 0, 0, 7));
    }

    @Test
    public void theAccelerometerActsOnEveryFourthSample() {
        BluetoothGatt lamp = connectedLampWith(Sensor.TYPE_ACCELEROMETER);
        LedApplication.isSensorActive = true;
        byte[] before = shadowOf(lamp).getLatestWrittenBytes();
        // The first three accelerometer samples write nothing; the fourth identical sample sends a
        // colour packet.
        for (int i = 0; i < 3; i++) {
            assertTrue(before == shake(lamp, Sensor.TYPE_ACCELEROMETER, 12, 0, 9.8f));
        }
        byte[] colour = shake(lamp, Sensor.TYPE_ACCELEROMETER, 12, 0, 9.8f);
        assertArrayEquals(Host.packet(0x02, 0xFF, 0, 0, 0), colour);
        // held upright and still
        for (int i = 0; i < 4; i++) {
            // Four more samples, a full cycle, with the phone upright leave the last write
            // unchanged.
            assertTrue(colour == shake(lamp, Sensor.TYPE_ACCELEROMETER, 0, 9.8f, 0.5f));
        }
    }

    @Test
    public void aboutShowsTheVersionAndDownloadOpens() {
        BleDevicesActivity launcher = Host.launch().get();
        shadowOf(launcher).clickMenuItem(R.id.menu_about);
        Intent about = shadowOf(launcher).getNextStartedActivity();
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version  1.0", ((TextView) page.findViewById(R.id.version_name)).getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.copy_right).getVisibility());

        shadowOf(launcher).clickMenuItem(R.id.menu_qr_code);
        Intent download = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        // The download page must stay open after setup.
        assertFalse(Robolectric.buildActivity(DownloadActivity.class, download).setup().get().isFinishing());

        shadowOf(launcher).clickMenuItem(R.id.menu_settings);
        assertEquals(BleSystemSetActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
