/*
 * Broadcast receiver for the connect screen's GATT actions. Its handler reads the action and
 * compares it with four action names, and it changes no state on deviceActivity.
 */
package com.priridex.bleled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GattBroadcastReceiver extends BroadcastReceiver {
    final BleDeviceConnectActivity deviceActivity;

    GattBroadcastReceiver(BleDeviceConnectActivity bleDeviceConnectActivity) {
        this.deviceActivity = bleDeviceConnectActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The GATT actions are recognised but not acted upon here
        action.equals("com.priridex.bleled.ACTION_GATT_CONNECTED");
        action.equals("com.priridex.bleled.ACTION_GATT_DISCONNECTED");
        action.equals("com.priridex.bleled.ACTION_GATT_SERVICES_DISCOVERED");
        action.equals("com.priridex.bleled.ACTION_DATA_AVAILABLE");
    }
}
