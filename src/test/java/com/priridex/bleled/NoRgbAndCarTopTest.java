/*
 * Checks the pages for two lamp kinds without an RGB page: LedCarTopActivity for LED5 lamps, and
 * LedNoRgbActivity, shown here for LED2 and LED1 lamps. The helpers press a button or replay a
 * slider drag on a page, then return the last bytes written to the lamp's GATT shadow. The tests
 * compare those bytes with packets built by Host.packet.
 */
package com.priridex.bleled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.priridex.bleled.common.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoRgbAndCarTopTest {
    static final String A1 = "AA:BB:CC:DD:EE:01";

    @Before
    public void setUp() {
        Host.reset();
    }

    byte[] release(View page, int slider, int progress) {
        SeekBar bar = page.findViewById(slider);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // setProgress comes first so the bar's own value matches what the listener is told. The
        // listener then sees a user change followed by the end of the drag.
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        // Whatever was written last; if the step sent nothing, this is the previous packet.
        return shadowOf(AppHelper.findLedDevice(A1).gatt).getLatestWrittenBytes();
    }

    byte[] click(View page, int id) {
        page.findViewById(id).performClick();
        return shadowOf(AppHelper.findLedDevice(A1).gatt).getLatestWrittenBytes();
    }

    @Test
    public void carTopPageDrivesTheLed5Lamp() {
        Intent intent = Host.connectLamp(A1, "TOP", Host.LED5);
        // An LED5 lamp is routed to the car top page.
        assertEquals(LedCarTopActivity.class.getName(), intent.getComponent().getClassName());
        LedCarTopActivity page = Robolectric.buildActivity(LedCarTopActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();

        assertArrayEquals(Host.packet(0x00, 0x06, 0x01, 0, 0, 0, 0xFF, 0), click(root, R.id.car_mode_button0));
        release(root, R.id.white_silder, 0x33);
        // The 128 brightness appears as 0x80 at byte 6, and that byte stays 0x80 in the speed
        // packet that follows.
        assertArrayEquals(Host.packet(0x00, 0x06, 0x01, 0, 0, 0, 0x80, 0, 0x19), release(root, R.id.bri_slider, 128));
        assertArrayEquals(Host.packet(0x00, 0x01, 0x01, 0, 0, 0, 0x80, 0, 0x19), release(root, R.id.speed_silder, 10));

        long now = SystemClock.uptimeMillis();
        View bar = page.findViewById(R.id.colorPickerView);
        ViewGroup parent = (ViewGroup) bar.getParent();
        parent.removeView(bar);
        // The colour bar is moved to its parent's first child slot and laid out again before a
        // touch is sent straight to it.
        parent.addView(bar, 0);
        Host.idle();
        // A lone ACTION_UP at x 0, y 10 picks the colour. Only bytes 5 to 7 change from the speed
        // packet; the trailing 0x19 stays.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 10, 0));
        Host.idle();
        assertArrayEquals(Host.packet(0x00, 0x01, 0x01, 0, 0, 0x80, 0, 0x80, 0x19), shadowOf(AppHelper.findLedDevice(A1).gatt).getLatestWrittenBytes());

        // Power on and off are single-byte packets on this page.
        assertArrayEquals(Host.packet(0x04), click(root, R.id.led_on));
        assertArrayEquals(Host.packet(0x03), click(root, R.id.led_off));
    }

    @Test
    public void modeButtonsSetTheirBytesAndTheHighlightMoves() {
        LedCarTopActivity page = Robolectric.buildActivity(LedCarTopActivity.class, Host.connectLamp(A1, "TOP", Host.LED5)).setup().get();
        View root = page.getWindow().getDecorView();
        int[] buttons = {R.id.car_mode_button1, R.id.car_mode_button2, R.id.car_mode_button3, R.id.car_mode_button4, R.id.car_mode_button5};
        // Row i gives bytes 0, 2 and 3 expected for button i; byte 1 is always 6.
        int[][] bytes = {{1, 0x02, 0}, {6, 0x02, 0}, {8, 0x01, 0}, {8, 0x01, 0x01}, {1, 0x01, 0x03}};
        for (int i = 0; i < buttons.length; i++) {
            byte[] packet = click(root, buttons[i]);
            // Only the first four bytes are compared.
            assertArrayEquals(new byte[]{(byte) bytes[i][0], 6, (byte) bytes[i][1], (byte) bytes[i][2]}, java.util.Arrays.copyOf(packet, 4));
        }
        // button5 was clicked last, so it holds the blue shape and button4 has gone back to the
        // plain one.
        assertEquals(R.drawable.corner_btn_shape, shadowOf(root.findViewById(R.id.car_mode_button4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.corner_btn_shape_blue, shadowOf(root.findViewById(R.id.car_mode_button5).getBackground()).getCreatedFromResId());
    }

    @Test
    public void noRgbPageDrivesTheLed2Lamp() {
        Intent intent = Host.connectLamp(A1, "WARM", Host.LED2);
        // An LED2 lamp is routed to the page without RGB.
        assertEquals(LedNoRgbActivity.class.getName(), intent.getComponent().getClassName());
        LedNoRgbActivity page = Robolectric.buildActivity(LedNoRgbActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The colour-temperature slider is shown for LED2.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ct_slider).getVisibility());
        assertArrayEquals(Host.packet(0x00, 0x3F, 0x40), release(root, R.id.ct_slider, 128));
        // LED2 uses different on and off bytes from the LED5 page's 0x04 and 0x03.
        assertArrayEquals(Host.packet(0x40), click(root, R.id.led_on));
        assertArrayEquals(Host.packet(0x30), click(root, R.id.led_off));
    }

    @Test
    public void theLed1LampHasBrightnessOnly() {
        LedNoRgbActivity page = Robolectric.buildActivity(LedNoRgbActivity.class, Host.connectLamp(A1, "DIM", Host.LED1)).setup().get();
        // For LED1 the colour-temperature slider and its label are INVISIBLE, so they keep their
        // layout space but cannot be seen.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ct_slider).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ct_textView).getVisibility());
        // Brightness 200 goes out unchanged as the byte after 0x00.
        assertArrayEquals(Host.packet(0x00, 200), release(page.getWindow().getDecorView(), R.id.bri_silder, 200));
    }
}
