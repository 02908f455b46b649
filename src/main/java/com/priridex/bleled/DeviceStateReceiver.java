/*
 * Keeps the device list in step with broadcasts from the Bluetooth service. An adapter change
 * starts or stops scanning, a connect timeout shows a toast, and service discovery may finish a
 * pending connection. Most actions end in refreshDeviceList. The checks are separate ifs rather
 * than else-ifs, so each action string is tested against every branch.
 */
package com.priridex.bleled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priridex.bleled.common.ToastHelper;
import com.priridex.bleled.action.BaseAction;
import com.priridex.bleled.service.BlueToothService;

class DeviceStateReceiver extends BroadcastReceiver {
    final BleDevicesActivity devicesActivity;

    DeviceStateReceiver(BleDevicesActivity bleDevicesActivity) {
        this.devicesActivity = bleDevicesActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BlueToothService.BLUETOOTH_CHANGED)) {
            // Enabled adapter starts scanning through checkPermissionAndScan(true); a disabled one
            // stops a scan only if one is running.
            if (this.devicesActivity.bluetoothAdapter.isEnabled()) {
                this.devicesActivity.checkPermissionAndScan(true);
            } else if (this.devicesActivity.scanning) {
                this.devicesActivity.checkPermissionAndScan(false);
            }
            this.devicesActivity.refreshDeviceList();
        }
        // The timeout toast shows only when selectedPosition lies past the group entries.
        if (action.equals("com.priridex.bleled.ACTION_GATT_CONNECT_TIMEOUT") && this.devicesActivity.selectedPosition >= this.devicesActivity.groups.size()) {
            ToastHelper.showToast(this.devicesActivity, R.string.info_timeout);
        }
        if (action.equals(BlueToothService.ACTION_GATT_DISCONNECTED)) {
            this.devicesActivity.refreshDeviceList();
        }
        if (action.equals("com.priridex.bleled.ACTION_GATT_SERVICES_DISCOVERED")) {
            String stringExtra = intent.getStringExtra("GATT_ADDR");
            // The GATT_ADDR extra is compared with the selected item's name. connectSelected runs
            // again only when connectPending is set and they match.
            if (this.devicesActivity.connectPending && stringExtra.equals(((BaseAction) this.devicesActivity.deviceItemList.get(this.devicesActivity.selectedPosition)).name)) {
                this.devicesActivity.connectSelected();
            }
            this.devicesActivity.refreshDeviceList();
            // The timer is stopped after every discovery broadcast, whether or not the extra
            // matched.
            ToastHelper.stopTimer();
        }
        if (action.equals("com.priridex.bleled.ACTION_WRITE_DATA_AVAILABLE")) {
            this.devicesActivity.refreshDeviceList();
        }
    }
}
