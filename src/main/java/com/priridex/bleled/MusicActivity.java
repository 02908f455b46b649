/*
 * Plays songs from a list and sends a sound level to LEDs. onCreate reads the colour, control flag
 * and target from the intent, builds the MediaPlayer and reads the music stream's maximum volume,
 * then requests permissions; initAll builds the visualizer, song list, volume bars and transport
 * buttons and starts a loader thread. computeLevel turns an FFT capture into a level from 0 to 1,
 * and sendLevel sends a level as an LedEffect to one connected device or a group. Playback,
 * seeking and permission handling live in listener classes that share this activity's package
 * fields.
 */
package com.priridex.bleled;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priridex.bleled.action.BaseAction;
import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.TimeFormatter;
import com.priridex.bleled.model.LedEffect;
import com.priridex.bleled.model.Song;
import com.priridex.bleled.view.MusicAdapter;

import java.io.IOException;
import java.util.ArrayList;

import permission.PermissionRequest;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class MusicActivity extends BaseActivity {
		
	ListView songListView;
	
	// From the sendcolor extra, -1 when absent.
	int color;
	
	ArrayList songs;
	
	int currentIndex = 0;
	
	ImageView startButton;
	
	MediaPlayer mediaPlayer;
	
	MusicAdapter songAdapter;
	
	SeekBar timeSeekBar;
	
	ProgressDialog progressDialog;
	
	AudioManager audioManager;
	
	// Music stream maximum, set in onCreate; the volume math divides by it.
	int maxVolume = 0;
	
	private String flag;
	
	private BaseAction sender;
	
	private String uuid;
	
	boolean randomColors = false;
	
    Visualizer visualizer;
    
    private TextView songNameView;
    
    private TextView maxTimeView;
	
    private SeekBar volumeSeekBar;
    
    // Compared with the FLG extra to choose group or single sending.
    public static String GROUP_CONTROL_FLG = "GROUP_CONTROL";
    
    public static String SINGLE_CONTROL_FLG = "SINGLE_CONTROL";
	
    // One LedEffect reused for every send and changed in place before each.
    private LedEffect command = new LedEffect();
    
    private boolean started = false;
	
	double computeLevel(byte[] fft) {
		// Size n/2+1 for n FFT bytes; the loop fills indexes 0 to n/2-1, so the last slot stays 0
		// (for n = 128, index 64).
		int[] model = new int[fft.length / 2 + 1];
    
		// In the Visualizer FFT layout byte 0 holds the real DC term and byte 1 the real Nyquist
		// term; only byte 1 is used here.
		model[0] = Math.abs(fft[1]);
		for (int i = 2, j = 1; i < fft.length;) {
			// Each later pair is one bin's real and imaginary parts, so (3, 4) gives 5; the loop
			// reads i+1, so the length must be even.
			model[j] = (int) Math.hypot(fft[i], fft[i + 1]);
			i += 2;
			j++;
		}
    
		Log.e("onFftDataCapture", "" + model.length);
		int max = 0;
		for (int num : model) {
			if (num > max) {
				max = num;
			}
		}
    
		// The peak is scaled against 253; for example, a peak of 127 gives about 0.502, and the
		// largest, 181 for (-128, -128), about 0.715.
		double level = max/253.0;
		return level > 1 ? 1 : level;
	}
    
	void sendLevel(int level) {
		command.setFirstColor(level);
		command.index = 5;
		// Single control sends only while the device is connected, group control sends regardless,
		// and any other flag sends nothing.
		if(flag.equals(SINGLE_CONTROL_FLG)) {
			if(sender.isConnected()) {
				sender.applyMode(command);
			}
		}else if(flag.equals(GROUP_CONTROL_FLG)) {
			sender.applyMode(command);
		}
	}

	// A used MediaPlayer must be reset before a new data source is set. prepare() runs
	// synchronously, so start() only follows once loading is finished. The file path is taken from
	// Song.path.
	void playTrack(int songIndex) {
		visualizer.setEnabled(true);		
		startButton.setImageResource(R.drawable.music_stop);
		// Title, length and highlight change before loading, so they stay on this track even when
		// loading fails below.
		maxTimeView.setText(TimeFormatter.formatDuration(((Song)songs.get(songIndex)).duration));
		songNameView.setText(((Song)songs.get(songIndex)).title);
		
		songAdapter.select(songIndex);
		songAdapter.notifyDataSetChanged();
		
		try {
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(((Song)songs.get(songIndex)).path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			// Nothing plays, so the page shows the paused state.
			visualizer.setEnabled(false);
			startButton.setImageResource(R.drawable.music_start);
		} 
	}

	Handler progressHandler = new MusicUpdateHandler(this);
    
    boolean hasSignal(byte[] bytes) {
    	// Bytes 0 and 1 are skipped; any nonzero byte after them counts as signal, so an array of
    	// two bytes or fewer never does.
    	for(int i = 2; i < bytes.length; i ++) {
    		if(bytes[i] != 0) {
    			return true;
    		}
    	}
    	return false;
    }

    final void seekPlayback(int percent) {
    	// Seeking while paused also resumes playback, the visualizer and the stop icon.
    	if(!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			visualizer.setEnabled(true);
			startButton.setImageResource(R.drawable.music_stop);
		}
    	// percent is a share of the track: 25 of a 240000 ms track seeks to 60000 ms; multiplying
    	// before dividing keeps integer precision.
    	int playPosition = percent * mediaPlayer.getDuration() / 100;
		mediaPlayer.seekTo(playPosition);
    }

	private View.OnClickListener controlClickListener = new MusicControlClickListener(this);

	private void initControls() {
		
		((CheckBox) findViewById(R.id.cb)).setOnCheckedChangeListener(new LoopCheckedChangeListener(this));
		((ImageView) findViewById(R.id.ivpre)).setOnClickListener(controlClickListener);
		startButton = (ImageView) findViewById(R.id.ivstart);
		startButton.setOnClickListener(controlClickListener);
		((ImageView) findViewById(R.id.ivnext)).setOnClickListener(controlClickListener);
		songNameView = (TextView) findViewById(R.id.tvsong);
		maxTimeView = (TextView) findViewById(R.id.tvmax);
	}
	
	private void initVolume() {
		
		// MusicSeekListener
		timeSeekBar = (SeekBar) findViewById(R.id.sbtime);
		timeSeekBar.setOnSeekBarChangeListener(new MusicSeekListener(this));
		volumeSeekBar = (SeekBar) findViewById(R.id.sbvoice);
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		// Volume is scaled to 0..100 of the stream maximum, e.g. 7 of 15 gives 46 after integer
		// division.
		volumeSeekBar.setProgress((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)*100)/maxVolume);
		mediaPlayer.setVolume((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)*100)/maxVolume, 
				(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)*100)/maxVolume);
	}

	
	// init songList
	private void initSongList() {

		songListView = (ListView) findViewById(R.id.songList);
		songListView.setOnItemClickListener(new PlaylistItemClickListener(this));
	}

	private void initVisualizer() {

		// Bound to this player's audio session, so mediaPlayer must already exist.
		visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
		// Smallest supported capture size and half the maximum rate; the last two flags ask for
		// FFT data only, no waveform.
		visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
		visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), Visualizer.getMaxCaptureRate() / 2,false, true);
		visualizer.setEnabled(true);
	}

	private void searchMusic() {
		
		// Kept in a field so code outside this method can reach the dialog.
		progressDialog = ProgressDialog.show(this, "", "Searching Music...");
		progressDialog.show();
		// The loading work runs on its own thread, off the UI thread.
		new MusicLoaderThread(this).start();
	}
	
	private void releasePlayer() {	
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// The visualizer is released before the player whose session it listens to, and both
			// fields are nulled so a second call does nothing.
			if (visualizer != null) {
				visualizer.setEnabled(false);
				visualizer.release();
				visualizer = null;
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	private void requestPermission() {
		AudioPermissions.requestAudio(this);
	}
	
	// initVisualizer and initVolume use mediaPlayer, and initVolume also uses audioManager and
	// maxVolume, all of which onCreate sets; the loader starts last, after the views exist.
	void initAll() {
		initVisualizer();
		initSongList();
		initVolume();
		initControls();
		searchMusic();
	}
	
	// Both buttons receive the pending request, so OK and Cancel can act on it.
	void showPermissionRationale(final PermissionRequest request) {
		Log.e("ContentValues",
				getResources().getString(R.string.permission_playmusic_why));
		new AlertDialog.Builder(MusicActivity.this)
				.setMessage(
						getResources().getString(
								R.string.permission_playmusic_why))
				.setPositiveButton("OK", new PermissionRetryClickListener(MusicActivity.this, request))
				.setNegativeButton("Cancel", new PermissionCancelClickListener(MusicActivity.this, request))
				.show();
	}
	
	void showPermissionDialog() {
		new AlertDialog.Builder(this)
        .setMessage("We need RECORD_AUDIO and READ_EXTERNAL_STORAGE "
                + "permission to play music. Please go to system "
                + "setting to accept permission.")
        .setPositiveButton("OK", new PermissionSettingsListener(MusicActivity.this))
        .setNegativeButton("Cancel", new MusicFinishClickListener(MusicActivity.this))
        .show();
	}
	
	void logPermissionDenied() {
		Log.e("ContentValues", getResources().getString(R.string.permission_denied));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.musicact);
		
		// Get color and control target from intent
		Intent intent = getIntent();
		color = intent.getIntExtra("sendcolor", -1);
		flag = intent.getStringExtra("FLG");
		uuid = intent.getStringExtra("UUID");
		// Group control asks findDeviceAction with 1, single with 2; any other flag leaves sender
		// null.
		if(flag.equals(GROUP_CONTROL_FLG)) {
			sender = AppHelper.findDeviceAction(1, uuid);
		}else if(flag.equals(SINGLE_CONTROL_FLG)) {
			sender = AppHelper.findDeviceAction(2, uuid);
		}

		// Init mediaplayer
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new TrackCompletionListener(this));
		
		// Init audio manager
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// onCreate sets up no views, visualizer or song list itself; initAll does that.
		requestPermission();
	}

	@Override
	protected void onDestroy() {
		// Player and visualizer are freed before the superclass teardown.
		releasePlayer();
		super.onDestroy();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		AudioPermissions.handlePermissionResult(this, requestCode,
				grantResults);
	}
}
