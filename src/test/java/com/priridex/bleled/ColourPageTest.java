/*
 * Robolectric tests of a single lamp's colour page. setUp connects one Led3 lamp through the
 * launcher with Host, builds BleDeviceConnectActivity from the intent the launcher started, and
 * keeps the lamp's BluetoothGatt. The helpers press a control or finish a brightness drag, run the
 * main looper, and return the last bytes written to that gatt's shadow, which the tests compare
 * with Host.packet.
 */
package com.priridex.bleled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.priridex.bleled.common.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ColourPageTest {
    static final String A1 = "AA:BB:CC:DD:EE:01";

    Intent page;
    BleDeviceConnectActivity activity;
    BluetoothGatt lamp;

    @Before
    public void setUp() {
        // The lamp lists in LedApplication are static, so they are cleared before each test
        // connects its lamp.
        Host.reset();
        page = Host.connectLamp(A1, "LED3", Host.LED3);
        activity = Robolectric.buildActivity(BleDeviceConnectActivity.class, page).setup().get();
        lamp = AppHelper.findLedDevice(A1).gatt;
    }

    byte[] press(int id) {
        activity.findViewById(id).performClick();
        Host.idle();
        // Only the newest write is returned; if the action wrote nothing, the earlier array comes
        // back unchanged.
        return shadowOf(lamp).getLatestWrittenBytes();
    }

    byte[] brightness(int progress) {
        SeekBar bar = activity.findViewById(R.id.seekBar);
        bar.setProgress(progress);
        // After setting the progress, the helper calls the listener's onStopTrackingTouch itself,
        // as lifting the finger at the end of a drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Host.idle();
        return shadowOf(lamp).getLatestWrittenBytes();
    }

    @Test
    public void presetsBrightnessAndPowerReachTheLamp() {
        // The colour page is the activity that the launcher started for the tapped lamp.
        assertEquals(BleDeviceConnectActivity.class.getName(), page.getComponent().getClassName());
        assertArrayEquals(Host.packet(0x02, 0xFF, 0, 0, 0), press(R.id.redBtn));
        assertArrayEquals(Host.packet(0x02, 0xFF, 0x7F, 0x7F, 0x7F), brightness(75));
        assertArrayEquals(Host.packet(0x02, 0x99, 0, 0, 0), brightness(30));
        assertArrayEquals(Host.packet(0x02, 0xFF, 0x9C, 0, 0), press(R.id.orangeBtn));
        assertArrayEquals(Host.packet(0x32, 0xFF, 0xFF, 0xFF, 0xFF), press(R.id.blackBtn));
        assertArrayEquals(Host.packet(0x02, 0, 0, 0, 0xFF), press(R.id.whiteBtn));
        // After white, the brightness bar is back at 100 whatever the two drags left it at.
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void aTouchOnTheRingSendsTheColourAtItsAngle() {
        View ring = activity.findViewById(R.id.colorPickerView);
        long now = SystemClock.uptimeMillis();
        // the ring's left edge, 180 degrees: cyan
        ring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 80, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12, 80, 0));
        // A single down and up at the same point is enough; the colour under that point is sent
        // once the looper runs.
        Host.idle();
        assertArrayEquals(Host.packet(0x02, 0, 0xFF, 0xFF, 0), shadowOf(lamp).getLatestWrittenBytes());
    }

    @Test
    public void musicVoiceAndModesOpenWithTheLampsExtras() {
        press(R.id.redBtn);
        activity.findViewById(R.id.tvmusic).performClick();
        Intent music = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), music.getComponent().getClassName());
        // 0xFFFF0000 is the opaque red int of the red preset pressed first, passed under the
        // sendcolor extra.
        assertEquals(0xFFFF0000, music.getIntExtra("sendcolor", 0));
        activity.findViewById(R.id.tvvoice).performClick();
        Intent voice = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), voice.getComponent().getClassName());
        // The extras name the mode and carry the lamp's address, the same as the launcher's page
        // intent.
        assertEquals("SINGLE_CONTROL", voice.getStringExtra("FLG"));
        assertEquals(A1, voice.getStringExtra("UUID"));
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        Intent modes = shadowOf(activity).getNextStartedActivity();
        assertEquals(BleModeSetActivity.class.getName(), modes.getComponent().getClassName());
        assertEquals(A1, modes.getStringExtra("UUID"));
    }

    @Test
    public void aDisconnectedLampGetsNothing() {
        // Setting connectState to 0 makes the page treat the lamp as disconnected without closing
        // its gatt.
        AppHelper.findLedDevice(A1).connectState = 0;
        byte[] before = shadowOf(lamp).getLatestWrittenBytes();
        press(R.id.redBtn);
        assertEquals("The device is disconnected", ShadowToast.getTextOfLatestToast());
        // Identity, not content, is compared, so any new write, even of equal bytes, would fail
        // this.
        assertTrue(before == shadowOf(lamp).getLatestWrittenBytes());
    }
}
