/*
 * Receiver for adapter on/off changes, registered on the service's first bind. Turning on re-runs
 * initialize, turning off first disconnects every device, and once off the service's manager and
 * adapter are cleared so initialize fetches them again; every state, including turning on and
 * unknown ones, ends in a BLUETOOTH_CHANGED broadcast.
 */
package com.priridex.bleled.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.priridex.bleled.common.LedApplication;

class ConnectionStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			// A missing extra gives -1, which matches no branch but still reaches the broadcast.
			int blueState = intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE, -1);

			if (blueState == BluetoothAdapter.STATE_TURNING_ON) {
				Log.i("broadcastReceiver", "state"+blueState);
			}else if(blueState == BluetoothAdapter.STATE_ON){
			Log.e("broadcastReceiver", "state"+blueState);
				boolean init= service.initialize();
				String message ="initialize failed";
				if(init){
					message = "num = "+ LedApplication.ledDevices.size();
				}
			Log.i("broadcastReceiver", message);
			}else if(blueState == BluetoothAdapter.STATE_TURNING_OFF){
				Log.e("broadcastReceiver", "num = "+ LedApplication.ledDevices.size());
				service.disconnectAll();
			}else if(blueState == BluetoothAdapter.STATE_OFF){
				Log.i("broadcastReceiver", "state"+blueState);
				service.bluetoothManager = null;
				service.bluetoothAdapter = null;
			}
			service.broadcast(BlueToothService.BLUETOOTH_CHANGED);
		}
	}
	final BlueToothService service;

	ConnectionStateReceiver(BlueToothService parent) {
		service = parent;
	}

}
