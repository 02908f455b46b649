/*
 * Binds the device list screen to the Bluetooth service. On connection it stores the service on
 * the activity, initializes it, then loads the saved devices and redraws the list. On
 * disconnection it clears the reference, so code that reads service after that sees null.
 */
package com.priridex.bleled;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.priridex.bleled.service.LocalBinder;

class BleServiceConnection implements ServiceConnection {
    final BleDevicesActivity devicesActivity;

    BleServiceConnection(BleDevicesActivity bleDevicesActivity) {
        this.devicesActivity = bleDevicesActivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to LocalBinder, so the service bound by this screen must return that
        // type from onBind.
        this.devicesActivity.service = ((LocalBinder) iBinder).getService();
        // service is assigned before initialize(). A failed initialize finishes the screen without
        // calling loadDevices().
        if (!this.devicesActivity.service.initialize()) {
            Log.e(this.devicesActivity.TAG, "Unable to initialize Bluetooth");
            this.devicesActivity.finish();
            return;
        }
        // Devices are loaded before the refresh so the first drawn list already holds them.
        this.devicesActivity.service.loadDevices();
        this.devicesActivity.refreshDeviceList();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.devicesActivity.service = null;
    }
}
