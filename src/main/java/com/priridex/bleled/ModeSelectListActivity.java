/*
 * Lists every stored LED mode and lets the user assign one to the slot named by the
 * Current_Mode_Select extra. onCreate hooks the list, its item listener and the save button to
 * package fields of this activity, shows the current assignment in the title, then binds the
 * Bluetooth service. The item listener changes selectedName and the title; the save listener
 * writes selectedName into LedApplication and starts the service's mode save thread.
 */
package com.priridex.bleled;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.service.BlueToothService;

import java.util.ArrayList;

/**
 * Lets the user pick one of LedApplication.ledModes by name for the "Phone" or "Msg" slot.
 * The choice is only written back when save is pressed.
 */
public class ModeSelectListActivity extends BaseActivity{
	
	private LedApplication app;
	
	private ListView modeListView;
	
	TextView titleView;
	
	/**
	 * Same list object as LedApplication.ledModes, so changes show in both.
	 */
	ArrayList modes;
	
	/**
	 * Null until ModeSelectServiceConnection connects, and again after disconnect.
	 */
	BlueToothService bluetoothService = null;
	
	/**
	 * Slot name from the intent; updateTitle compares it exactly, the listeners by suffix.
	 */
	String currentMode;
	
	/**
	 * Pending choice, starting as the slot's current assignment.
	 */
	String selectedName;
			
	private Button saveButton;
	
	private void bindBluetoothService() {
		Intent bluetoothService = new Intent(this, BlueToothService.class);
		bindService(bluetoothService , serviceConnection, BIND_AUTO_CREATE);
	}
	
	/**
	 * These helpers are built with the activity and only hold a reference to it; they read its
	 * fields when their callbacks fire, after onCreate has set them.
	 */
	private ServiceConnection serviceConnection = new ModeSelectServiceConnection(this);
	
	private View.OnClickListener saveClickListener = new ModeSelectSaveListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new ModeSelectItemClickListener(this);
	
	private BaseAdapter adapter = new ModeSelectAdapter(this);
	
	private void updateTitle() {
		// Only the exact names Phone and Msg load a current assignment; for any other slot
		// selectedName stays null and the title is not set here.
		if(currentMode.equals("Phone")) {
			selectedName = LedApplication.phoneModeName;
			titleView.setText(getResources().getString(R.string.phone_mode_select) + selectedName);
		}else if(currentMode.equals("Msg")) {
			selectedName = LedApplication.msgModeName;
			titleView.setText(getResources().getString(R.string.msg_mode_select) + selectedName);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.led_mode_select_list);
		
		currentMode = getIntent().getStringExtra("Current_Mode_Select");
		
		app = (LedApplication) getApplication();
		
		modes = LedApplication.ledModes;
		
		titleView = (TextView) findViewById(R.id.flg_title);
		
		modeListView = (ListView) findViewById(R.id.mode_select_list);
		modeListView.setAdapter(adapter);
		modeListView.setOnItemClickListener(itemClickListener);
		
		saveButton = (Button) findViewById(R.id.mode_select_save);
		saveButton.setOnClickListener(saveClickListener);
		
		// Runs after titleView is found, since it writes to it.
		updateTitle();
		bindBluetoothService();
	}
	
	@Override
	public void onDestroy(){
		
		super.onDestroy();
		// Pairs with the bindService call made in onCreate.
		unbindService(serviceConnection);
	}
}
