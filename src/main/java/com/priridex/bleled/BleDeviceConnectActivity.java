/*
 * Color and brightness control screen for one LED device or a group, picked by the FLG and UUID
 * intent extras. onCreate uses those extras to look up a BaseAction connection, then wires the
 * color buttons, the brightness bar, a UI handler and a GATT broadcast receiver. The listener,
 * handler and receiver objects are each built with this activity. sendCommand is the single path
 * to the lights: turnOn, turnOff and any caller holding an LedEffect go through it, and it gates
 * sending on the control mode. The color helpers only compute colors and brightness.
 */
package com.priridex.bleled;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priridex.bleled.action.BaseAction;
import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.ColorPickerView;
import com.priridex.bleled.common.ToastHelper;
import com.priridex.bleled.model.LedEffect;
import com.priridex.bleled.service.BlueToothService;

import java.util.Timer;

public class BleDeviceConnectActivity extends BaseActivity{

	private final String TAG = BleDeviceConnectActivity.class.getSimpleName();

	ColorPickerView colorPicker;
	SeekBar brightnessBar =  null;
	int brightness = 0;
	long lastTime = 0;
	/**
	 * Expected FLG values; onCreate and sendCommand compare against these exact strings to choose
	 * group or single handling.
	 */
	public static String	GROUP_FLAG	= "GROUP_CONTROL";
	public static String	SINGLE_FLAG	= "SINGLE_CONTROL";
	private BaseAction bleConnection;
	String flag,uuid;
	LedEffect command = new LedEffect();
	int selectedColor = Color.WHITE;
	private int sendCounter = 0;
	Timer timer = null;
	/**
	 * Static, so every instance shares one handler; each onCreate replaces it with a new
	 * ColorUpdateHandler bound to that activity.
	 */
	public static Handler uiHandler;



	// returns the larger of the two values
	private float max(float r, float g) {
		return (r > g) ? r : g;
	}

	/**
	 * Strips the white part: the smallest channel, capped at 240, is taken from each channel, and
	 * brightness records how much of the sum was not white. Example (200,100,50): sum 350, min 50,
	 * bright = (1 - 150/350)*50 = 28 after truncation, result (150,50,0). Grey (100,100,100) gives
	 * brightness 0 and black. Black gives 0/0, which is NaN, and the int cast turns it into 0.
	 */
	int normalizeColor(int color) {
		float r = Color.red(color);
		float g = Color.green(color);
		float b = Color.blue(color);
		float rgb_sum = r + g + b;

		float min = r < g ? r : g;
		min = min < b ? min : b;
		// With the cap, a near-white color such as (250,250,250) keeps 10 in each channel instead
		// of becoming black.
		min = (min < 240) ? min : 240;

		int bright = (int) ((1.0 - 3 * min / rgb_sum) * 50.0);
		this.brightness = bright;

		return Color.argb(0xff, (int) (r - min), (int) (g - min), (int) (b - min));
	}

	/**
	 * Subtracts one amount from every channel, flooring at zero, so the channels left sum to
	 * rgb_sum * whiteness. Example (200,100,50) with whiteness 0.5: sub_sum 175 falls in the
	 * middle branch, disrgb = (175-150)/2 + 50 = 62.5, and the result is (137,37,0).
	 */
	int applyWhiteness(int color, double whiteness) {
		float r = Color.red(color);
		float g = Color.green(color);
		float b = Color.blue(color);
		float rgb_sum = r + g + b;

		float rgb_min = r < g ? r : g;
		rgb_min = rgb_min < b ? rgb_min : b;

		float rgb_max = r > g ? r : g;
		rgb_max = rgb_max > b ? rgb_max : b;
		float rgb_mid = rgb_sum - rgb_max - rgb_min;

		float sub_sum = rgb_sum * (float) (1 - whiteness);
		float disrgb = 0;
		// The branches choose disrgb so that the clipped subtractions add up to sub_sum. Below
		// 3*min no channel reaches zero. Below 2*mid+min only the smallest channel does. Otherwise
		// only the largest channel is left.
		if (sub_sum < (3 * rgb_min)) {
			disrgb = sub_sum / 3;
		} else if (sub_sum < (rgb_mid * 2 + rgb_min)) {
			disrgb = (sub_sum - 3 * rgb_min) / 2 + rgb_min;
		} else {
			disrgb = (float) (rgb_max - rgb_sum * whiteness);
		}

		r = max(r - disrgb, 0);
		g = max(g - disrgb, 0);
		b = max(b - disrgb, 0);

		return Color.argb(0xff, (int) r, (int) g, (int) b);
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
	 * because unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private final BroadcastReceiver	gattReceiver = new GattBroadcastReceiver(this);

	private void registerGattReceiver() {
		IntentFilter filter = new IntentFilter();
		// Two actions are literal strings and one comes from BlueToothService. Broadcasts must use
		// these exact names to reach the receiver.
		filter.addAction("com.priridex.bleled.ACTION_GATT_CONNECTED");
		filter.addAction(BlueToothService.ACTION_GATT_DISCONNECTED);
		filter.addAction("com.priridex.bleled.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.priridex.bleled.ACTION_DATA_AVAILABLE");

		registerReceiver(gattReceiver, filter);
	}


	/**
	 * Single mode sends only while connected and otherwise shows a disconnect toast. Group mode
	 * sends with no connection check. Any other flag drops the effect. Relies on onCreate having
	 * set flag and bleConnection.
	 */
	void sendCommand(LedEffect effect) {

		if (this.flag.equals(SINGLE_FLAG)) {
			if (!this.bleConnection.isConnected()) {
				ToastHelper.showToast(this, R.string.info_disconnect);
				return;
			}
		} else if (!this.flag.equals(GROUP_FLAG)) {
			return;
		}
		bleConnection.applyMode(effect);
	}

	/**
	 * Moves each channel the given fraction toward 255. With 0.5, red 100 becomes 100 + 155*0.5 =
	 * 177 after truncation.
	 */
	final int lightenColor(int color, double rPercentage) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(0xff, (int) (red + (255 - red) * rPercentage),
				(int) (green + (255 - green) * rPercentage), (int) (blue + (255 - blue) * rPercentage));
	}

	private void setupSeekBarListener() {

		this.brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
	}

	/**
	 * Builds a left-to-right strip from half-transparent black through the color to
	 * half-transparent white (Integer.MAX_VALUE is 0x7FFFFFFF), with a thin border and rounded
	 * corners.
	 */
	final void setGradientBackground(int color) {
		int blackAlpha = 0x7F000000;
		int whiteAlpha = Integer.MAX_VALUE;
		int[] colors = {blackAlpha, color, whiteAlpha};
		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
		gradient.setStroke(2, 0xFF8B8970);
		gradient.setCornerRadius(5);
		this.brightnessBar.setBackground(gradient);
	}


	private void initHandler(){
		uiHandler = new ColorUpdateHandler(this);
	}
	private View.OnClickListener colorClickListener = new ColorButtonClickListener(this);
	int state = 0;

	/**
	 * One listener instance is attached to all nine color buttons and to the music and voice
	 * labels.
	 */
	private void bindColorButtons() {

		Button	redBtn		= (Button) findViewById(R.id.redBtn);
		Button orangeBtn	= (Button) findViewById(R.id.orangeBtn);
		Button	greenBtn	= (Button) findViewById(R.id.greenBtn);
		Button	blueBtn		= (Button) findViewById(R.id.blueBtn);

		Button	yellowBtn	= (Button) findViewById(R.id.yellowBtn);
		Button	magentaBtn	= (Button) findViewById(R.id.megentaBtn);
		Button	cyanBtn		= (Button) findViewById(R.id.cyanBtn);
		Button	whiteBtn	= (Button) findViewById(R.id.whiteBtn);
		Button	blackBtn	= (Button) findViewById(R.id.blackBtn);

		redBtn.setOnClickListener(this.colorClickListener);
		orangeBtn.setOnClickListener(this.colorClickListener);
		greenBtn.setOnClickListener(this.colorClickListener);
		blueBtn.setOnClickListener(this.colorClickListener);

		yellowBtn.setOnClickListener(this.colorClickListener);
		magentaBtn.setOnClickListener(this.colorClickListener);
		cyanBtn.setOnClickListener(this.colorClickListener);
		whiteBtn.setOnClickListener(this.colorClickListener);
		blackBtn.setOnClickListener(this.colorClickListener);
		TextView tvMusic = (TextView) findViewById(R.id.tvmusic);
		TextView tvVoice = (TextView) findViewById(R.id.tvvoice);
		tvMusic.setOnClickListener(this.colorClickListener);
		tvVoice.setOnClickListener(this.colorClickListener);
	}

	/**
	 * Copies the picker's static color, drops the bar to 0, and sends a default LedEffect with its
	 * mode set to MODE_GRADIENT.
	 */
	final void turnOff() {
		this.selectedColor = ColorPickerView.selectedColor;
		this.brightnessBar.setProgress(0);
		this.setGradientBackground(ColorPickerView.selectedColor);
		LedEffect effect = new LedEffect();
		effect.mode = LedEffect.MODE_GRADIENT;
		this.sendCommand(effect);
	}

	/**
	 * Mirrors turnOff, but moves the bar to 100 and sends an effect built from 255.
	 */
	final void turnOn() {
		this.selectedColor = ColorPickerView.selectedColor;
		this.brightnessBar.setProgress(100);
		this.setGradientBackground(ColorPickerView.selectedColor);
		this.sendCommand(new LedEffect(255));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.led_color_select);

		// Both extras come from the launching intent. flag is used with equals right away, so it
		// must be present.
		flag = getIntent().getStringExtra("FLG");
		uuid = getIntent().getStringExtra("UUID");
		Log.e(TAG, "flg = " + flag + " uuid = " + uuid);
		// Looks up a group (1) or a single device (2). Any other flag leaves bleConnection null.
		if(flag.equals(GROUP_FLAG)) {
			bleConnection = AppHelper.findDeviceAction(1, uuid);
		}else if(flag.equals(SINGLE_FLAG)){
			bleConnection = AppHelper.findDeviceAction(2, uuid);
		}

		this.colorPicker = (ColorPickerView) this.findViewById(R.id.colorPickerView);
		this.brightnessBar = (SeekBar) this.findViewById(R.id.seekBar);
		// The bar and the stored brightness both start at 50, so they agree before the first user
		// change.
		this.brightnessBar.setProgress(50);
		this.brightness = 50;

		this.bindColorButtons();
		this.setupSeekBarListener();
		this.initHandler();
		this.registerGattReceiver();

	}

	

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        getMenuInflater().inflate(R.menu.setting_menu_item, menu);
        MenuItem settingMenuId = menu.findItem(R.id.menu_settings);
        settingMenuId.setVisible(true);
        
        return true;
    }
	
	  @Override
	  public void onDestroy() {
		  super.onDestroy();

		  this.unregisterReceiver(this.gattReceiver);

	  }
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	       
	        int itemId = item.getItemId();
	        if (itemId == R.id.menu_settings) {
	        	// Passes the same FLG and UUID on, so the settings screen targets the same group
	        	// or device.
	        	Intent intent = new Intent(BleDeviceConnectActivity.this, BleModeSetActivity.class);
	        	intent.putExtra("FLG", flag);
	        	intent.putExtra("UUID", uuid);
	        	this.startActivity(intent);
	        
	        }
	        return super.onOptionsItemSelected(item);
	    }

	

}
