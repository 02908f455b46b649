/*
 * Robolectric tests for the voice page. The Microphone shadow makes MediaRecorder's peak amplitude
 * a static level that the test picks. start() sets that level, grants RECORD_AUDIO, opens
 * VoiceActivity for lamp A1 and presses start. Tests check the lamp's last GATT write, the button
 * text and the level image. The permission tests leave the grant out and answer the rationale and
 * denial dialogs instead.
 */
package com.priridex.bleled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.widget.TextView;

import com.priridex.bleled.common.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceTest.Microphone.class)
public class VoiceTest {
    static final String A1 = "AA:BB:CC:DD:EE:01";

    /** The microphone: its peak level is what the test says. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static and not reset in setUp, so each start call sets it before the page is built.
         */
        static int level;

        @Implementation
        protected int getMaxAmplitude() {
            return level;
        }
    }

    Intent page;
    BluetoothGatt lamp;

    @Before
    public void setUp() {
        Host.reset();
        page = Host.soundPage(A1, R.id.tvvoice);
        lamp = AppHelper.findLedDevice(A1).gatt;
    }

    VoiceActivity start(int level) {
        Microphone.level = level;
        // Granted before the click, so pressing start records at once instead of asking.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class, page).setup().get();
        voice.findViewById(R.id.tvstart).performClick();
        // Lets posted sampling work run so the level reaches the lamp.
        Host.idle();
        return voice;
    }

    @Test
    public void theMicrophonesLevelReachesTheLampUntilStopped() {
        VoiceActivity voice = start(15000);
        // At level 15000 the expected packet has 0x9A after the command byte and 5 at index 13,
        // and the page shows fx_audio_mode_4.
        byte[] expected = Host.packet(0x02, 0x9A, 0, 0, 0);
        expected[13] = 5;
        assertArrayEquals(expected, shadowOf(lamp).getLatestWrittenBytes());
        assertEquals(R.drawable.fx_audio_mode_4, shadowOf(voice.showImage.getDrawable()).getCreatedFromResId());
        assertEquals("Stop", ((TextView) voice.findViewById(R.id.tvstart)).getText().toString());

        voice.findViewById(R.id.tvstart).performClick();
        assertEquals("Start", ((TextView) voice.findViewById(R.id.tvstart)).getText().toString());
        // After stop, running the pending work writes nothing new, so sampling has ended.
        byte[] last = shadowOf(lamp).getLatestWrittenBytes();
        Host.idle();
        assertTrue(last == shadowOf(lamp).getLatestWrittenBytes());
    }

    @Test
    public void aSilentMicrophoneSendsNothing() {
        byte[] before = shadowOf(lamp).getLatestWrittenBytes();
        VoiceActivity voice = start(0);
        // Recording runs at level 0, yet no packet is sent.
        assertTrue(voice.recording);
        assertTrue(before == shadowOf(lamp).getLatestWrittenBytes());
    }

    @Test
    public void theRationalesCancelClosesThePage() {
        // With a rationale to show, the click opens the rationale dialog; its negative button
        // finishes the page.
        shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class, page).setup().get();
        voice.findViewById(R.id.tvstart).performClick();
        Host.pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(voice.isFinishing());
    }

    @Test
    public void theMicrophoneDeniedForGoodSendsToTheAppSettings() {
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class, page).setup().get();
        voice.findViewById(R.id.tvstart).performClick();
        // Request code 2 must match the one passed back to onRequestPermissionsResult.
        assertEquals(2, shadowOf(voice).getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED; with no rationale set, the page treats it as denied for good
        // and offers the app settings.
        voice.onRequestPermissionsResult(2, VoicePermission.permissions, new int[]{-1});
        Host.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Host.settingsStartedBy(voice);
    }
}
