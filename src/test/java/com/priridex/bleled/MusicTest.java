/*
 * Exercises MusicActivity on a lamp's sound page, with songs from a fake media store and audio
 * captures pushed through Robolectric's visualizer shadow. setUp fills MediaStoreProvider's static
 * rows and registers the same paths and durations with ShadowMediaPlayer, so songs load and play
 * without real files. The tests check song labels, player state, the seek and volume bars, and the
 * packets an FFT capture sends to the lamp. They also check the dialogs shown when RECORD_AUDIO
 * and READ_EXTERNAL_STORAGE are not granted.
 */
package com.priridex.bleled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.model.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicTest.AudioOutput.class)
public class MusicTest {
    static final String A1 = "AA:BB:CC:DD:EE:01";
    /**
     * Each path serves as the media row's last column and as a ShadowMediaPlayer data source, so
     * the player finds a duration for every song.
     */
    static final String[] SONGS = {"/music/one.mp3", "/music/two.mp3", "/music/three.mp3"};

    /** The phone's audio output reports the capture sizes that Robolectric leaves to the device. */
    @Implements(Visualizer.class)
    public static class AudioOutput extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // The minimum and maximum capture size, the pair Visualizer.getCaptureSizeRange
            // returns.
            return new int[]{128, 1024};
        }
    }

    /** The media store: the songs that a query finds. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so setUp can fill it before the provider is created; every query returns all of
         * it.
         */
        static List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row needs as many values as the projection has columns, or MatrixCursor.addRow
            // throws. Selection, arguments and order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    Intent page;
    BluetoothGatt lamp;

    @Before
    public void setUp() {
        Host.reset();
        page = Host.soundPage(A1, R.id.tvmusic);
        lamp = AppHelper.findLedDevice(A1).gatt;

        // Cleared because the static list outlives a single test.
        MediaStoreProvider.rows.clear();
        for (int i = 0; i < SONGS.length; i++) {
            // Song i lasts 180000 + i*1000 ms: 3:00, 3:01 and 3:02. The player below is given the
            // same durations.
            MediaStoreProvider.rows.add(new Object[]{i, "song" + i, "Song " + i, 180000 + i * 1000, "Artist", "Album", 2015, "audio/mpeg", 1000, SONGS[i]});
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONGS[i]), new ShadowMediaPlayer.MediaInfo(180000 + i * 1000, 0));
        }
        // Registered under MediaStore.AUTHORITY, so the activity's media queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    MusicActivity open() throws Exception {
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, page).setup().get();
        // Returns once the songs field is set, whether or not any songs were found.
        Host.await(() -> music.songs != null);
        return music;
    }

    MusicActivity openWithPermissions() throws Exception {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        return open();
    }

    @Test
    public void songsLoadPlayAndTheirLevelReachesTheLamp() throws Exception {
        MusicActivity music = openWithPermissions();
        assertEquals("Song 0", ((TextView) music.findViewById(R.id.tvsong)).getText().toString());
        // Song 0's 180000 ms shows as 03:00.
        assertEquals("03:00", ((TextView) music.findViewById(R.id.tvmax)).getText().toString());
        assertTrue(((Song) music.songs.get(0)).selected);
        // While playing, the start button shows the stop drawable.
        assertEquals(R.drawable.music_stop, shadowOf(music.startButton.getDrawable()).getCreatedFromResId());
        assertTrue(music.mediaPlayer.isPlaying());

        capture(music, 60, 80);
        // The 60/80 pair has magnitude 100. Host.packet fills only the leading bytes, so byte 13
        // is set separately.
        byte[] expected = Host.packet(0x02, 0x82, 0, 0, 0);
        expected[13] = 5;
        assertArrayEquals(expected, shadowOf(lamp).getLatestWrittenBytes());

        // a loud pair, whose magnitude 141 does not fit in a signed byte
        capture(music, 100, 100);
        // Only the second byte differs from the quieter capture's packet.
        expected[1] = (byte) 0xAC;
        assertArrayEquals(expected, shadowOf(lamp).getLatestWrittenBytes());
    }

    /** The visualizer captures one FFT frame whose first complex pair is (real, imaginary). */
    static void capture(MusicActivity music, int real, int imaginary) {
        ShadowVisualizer visualizer = Shadow.extract(music.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // In Visualizer's FFT layout, bytes 0 and 1 hold the DC and Nyquist real parts, so
                // the first complex pair sits at 2 and 3.
                fft[2] = (byte) real;
                fft[3] = (byte) imaginary;
                return 0;
            }
        });
        visualizer.triggerDataCapture();
        // Lets the activity handle the capture before the caller reads the lamp's writes.
        Host.idle();
    }

    @Test
    public void controlsMoveThroughTheSongs() throws Exception {
        MusicActivity music = openWithPermissions();
        // Previous at the first song stays at index 0 rather than wrapping.
        music.findViewById(R.id.ivpre).performClick();
        assertEquals(0, music.currentIndex);
        music.findViewById(R.id.ivnext).performClick();
        music.findViewById(R.id.ivnext).performClick();
        assertEquals("Song 2", ((TextView) music.findViewById(R.id.tvsong)).getText().toString());
        // Next from the last of three songs wraps to index 0.
        music.findViewById(R.id.ivnext).performClick();
        assertEquals(0, music.currentIndex);

        music.findViewById(R.id.ivstart).performClick();
        assertFalse(music.mediaPlayer.isPlaying());
        assertEquals(R.drawable.music_start, shadowOf(music.startButton.getDrawable()).getCreatedFromResId());
        music.findViewById(R.id.ivstart).performClick();
        assertTrue(music.mediaPlayer.isPlaying());

        SeekBar time = music.findViewById(R.id.sbtime);
        shadowOf(time).getOnSeekBarChangeListener().onProgressChanged(time, 50, true);
        Host.idle();
        // Song 0 lasts 180 s, so the expected 90 s is half its length.
        assertEquals(90, music.mediaPlayer.getCurrentPosition() / 1000);
        SeekBar volume = music.findViewById(R.id.sbvoice);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 100, true);
        // Progress 100 sets the music stream to the activity's maxVolume.
        assertEquals(music.maxVolume, music.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        ((ListView) music.findViewById(R.id.songList)).performItemClick(null, 1, 1);
        assertEquals("Song 1", ((TextView) music.findViewById(R.id.tvsong)).getText().toString());
        // When Song 1 completes, playback moves on to Song 2.
        shadowOf(music.mediaPlayer).invokeCompletionListener();
        assertEquals("Song 2", ((TextView) music.findViewById(R.id.tvsong)).getText().toString());
    }

    @Test
    public void anEmptyMediaStorePlaysNothing() throws Exception {
        MediaStoreProvider.rows.clear();
        MusicActivity music = openWithPermissions();
        assertEquals("no music found", ShadowToast.getTextOfLatestToast());
        // With no songs the player never starts.
        assertFalse(music.mediaPlayer.isPlaying());
    }

    @Test
    public void withoutPermissionsTheRationaleCanCloseThePage() throws Exception {
        // With the rationale flagged, the activity shows a dialog whose negative button closes the
        // page.
        shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, page).setup().get();
        Host.pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(music.isFinishing());
    }

    @Test
    public void permissionsDeniedForGoodSendToTheAppSettings() {
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, page).setup().get();
        // Nothing was granted, so the activity asked for permissions with request code 1.
        assertEquals(1, shadowOf(music).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED for both permissions. The dialog's positive
        // button then opens the app settings, and the page stays open.
        music.onRequestPermissionsResult(1, AudioPermissions.audioPermissions, new int[]{-1, -1});
        Host.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Host.settingsStartedBy(music);
        assertFalse(music.isFinishing());
    }
}
