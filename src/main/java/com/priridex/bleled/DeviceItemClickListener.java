/*
 * Handles a tap on a device list row. If Bluetooth is off, it asks the user to enable it and drops
 * the tap. Otherwise it ends any running scan, records the tapped row and connects it.
 */
package com.priridex.bleled;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final BleDevicesActivity devicesActivity;

    DeviceItemClickListener(BleDevicesActivity bleDevicesActivity) {
        this.devicesActivity = bleDevicesActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!this.devicesActivity.bluetoothAdapter.isEnabled()) {
            Log.i(this.devicesActivity.TAG, "onClick - BT not enabled yet");
            // Request code 2 identifies the enable request when its result returns to the
            // activity; the user has to tap again afterwards.
            this.devicesActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
            return;
        }
        if (this.devicesActivity.scanning) {
            // Passing false ends the scan, so scanning does not go on during the connect.
            this.devicesActivity.checkPermissionAndScan(false);
        }
        // selectedPosition is also read later by DeviceStateReceiver for timeout toasts and
        // pending connects.
        this.devicesActivity.selectedPosition = position;
        this.devicesActivity.connectSelected();
    }
}
