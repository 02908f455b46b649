/*
 * Microphone screen that shows a level on an icon and sends it to LEDs. onCreate reads the colour,
 * control flag and target from the intent, picks the sender, and builds the recorder and views.
 * startRecording posts VolumePoller to the handler and starts the recorder; showLevel updates the
 * icon on the UI thread, and sendLevel sends an LedEffect to one connected device or a group.
 * onDestroy releases the recorder and drops the poller.
 */
package com.priridex.bleled;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.priridex.bleled.action.BaseAction;
import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.AudioRecorder;
import com.priridex.bleled.model.LedEffect;

import permission.PermissionRequest;

@SuppressLint("SimpleDateFormat")
public class VoiceActivity extends BaseActivity {

	ImageView showImage;

	AudioRecorder recorder;

	int color;

	/**
	 * Set by startRecording; onDestroy passes it to releaseRecorder.
	 */
	boolean recording = false;

	boolean randomColors = false;

	private String flag;

	private String uuid;

	private TextView startTextView;

	private BaseAction sender;

	public static String VOICE_GROUP_CONTROL_FLG = "GROUP_CONTROL";

	public static String VOICE_SINGLE_CONTROL_FLG = "SINGLE_CONTROL";

	/**
	 * Reused for every send and changed in place before each.
	 */
	private LedEffect command = new LedEffect();

	void showLevel(double level) {
		// Posted to the UI thread, so this may be called from other threads.
		runOnUiThread(new VolumeIconUpdater(this, level));
	}

	Handler handler = new VolumeHandler(this);

	Runnable updateRunnable = new VolumePoller(this);

	void sendLevel(int level) {
		command.setFirstColor(level);
		command.index = 5;
		// Single control sends only while connected, group control always, and any other flag
		// sends nothing.
		if (flag.equals(VOICE_SINGLE_CONTROL_FLG)) {
			if (sender.isConnected()) {
				sender.applyMode(command);
			}
		} else if (flag.equals(VOICE_GROUP_CONTROL_FLG)) {
			sender.applyMode(command);
		}
	}

	final void setStartButton(int drawableId, int strId) {
		// setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
		// minimum size first.
		Drawable drawable = getResources().getDrawable(drawableId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		startTextView.setCompoundDrawables(drawable, null, null, null);
		startTextView.setText(strId);
	}

	private View.OnClickListener clickListener = new StartClickListener(this);

	private void initViews() {

		((CheckBox) findViewById(R.id.cb))
				.setOnCheckedChangeListener(new VoiceCheckListener(this));

		startTextView = (TextView) findViewById(R.id.tvstart);
		startTextView.setOnClickListener(clickListener);
		showImage = (ImageView) findViewById(R.id.ivshow);
		showImage.setImageResource(R.drawable.fx_audio_mode_1);
	}

	final void requestPermission() {
		VoicePermission.requestVoicePermission(this);
	}

	void showRecordPermissionDialog() {
		new AlertDialog.Builder(VoiceActivity.this)
				.setMessage(
						"We need RECORD_AUDIO to use microphone function. "
								+ "Please go to system setting to accept permission.")
				.setPositiveButton("OK",
						new PermissionSettingsListener(VoiceActivity.this))
				.setNegativeButton("Cancel",
						new ExitDialogListener(VoiceActivity.this)).show();
	}

	void showPermissionRationale(final PermissionRequest request) {
		new AlertDialog.Builder(VoiceActivity.this)
				.setMessage(
						getResources().getString(
								R.string.permission_microphone_why))
				.setPositiveButton("OK",
						new RetryDialogListener(VoiceActivity.this, request))
				.setNegativeButton("Cancel",
						new CancelExitListener(VoiceActivity.this, request))
				.show();
	}

	void resetState() {
	}

	void startRecording() {

		// Pairs with the removeCallbacks call in onDestroy.
		handler.post(updateRunnable);
		recorder.startRecording();
		recording = true;

		setStartButton(R.drawable.video_stop, R.string.btn_stop);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voiceact);
		Intent intent = getIntent();
		color = intent.getIntExtra("sendcolor", -1);
		flag = intent.getStringExtra("FLG");
		uuid = intent.getStringExtra("UUID");
		// Group control asks findDeviceAction with 1, single with 2; any other flag leaves sender
		// null.
		if (flag.equals(VOICE_GROUP_CONTROL_FLG)) {
			sender = AppHelper.findDeviceAction(1, uuid);
		} else if (flag.equals(VOICE_SINGLE_CONTROL_FLG)) {
			sender = AppHelper.findDeviceAction(2, uuid);
		}
		// The recorder is created here, but recording begins only in startRecording.
		recorder = new AudioRecorder();
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (recorder != null) {
			// recording is true only if startRecording ran.
			recorder.releaseRecorder(recording);
		}
		if (handler != null) {
			// Removes queued runs of the poller so none stays pending after destroy.
			handler.removeCallbacks(updateRunnable);
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		VoicePermission.onVoicePermissionResult(this, requestCode,
				grantResults);
	}
}
