/*
 * Keeps ModeSelectListActivity's bluetoothService field in step with the bound service: set from
 * the LocalBinder on connect and cleared on disconnect, so it is null until binding completes.
 */
package com.priridex.bleled;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priridex.bleled.service.LocalBinder;

class ModeSelectServiceConnection implements ServiceConnection {

	final ModeSelectListActivity activity;

	ModeSelectServiceConnection(ModeSelectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.bluetoothService = ((LocalBinder)service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.bluetoothService = null;
	}

}
