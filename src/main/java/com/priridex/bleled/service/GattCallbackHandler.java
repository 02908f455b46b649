/*
 * Receives the platform's GATT callbacks for the LED connections and turns them into
 * BlueToothService actions and broadcasts. The connection-state and discovery callbacks first look
 * up the LedDevice by address and check that the callback's gatt is the one the device holds,
 * closing any gatt that belongs to no live connection. A successful connect leads to
 * discoverServicesAsync. A discovery that finds the device's service with characteristics marks it
 * connected and broadcasts ACTION_GATT_SERVICES_DISCOVERED, while errors end in
 * disconnectDeviceAsync. Characteristic notifications and successful reads are forwarded as
 * ACTION_DATA_AVAILABLE.
 */
package com.priridex.bleled.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.priridex.bleled.device.LedDevice;

import java.util.List;
import java.util.UUID;

/**
 * Gatt回调处理
 */
class GattCallbackHandler extends BluetoothGattCallback {

    /**
     * Shared with the service for its tag, device lookup, broadcasts and async connect and
     * disconnect helpers.
     */
    final BlueToothService service;

    GattCallbackHandler(BlueToothService service) {
        this.service = service;
    }


    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {

        Log.i(service.tag, "onCharacteristicChanged ");
        service.broadcastCharacteristic("com.priridex.bleled.ACTION_DATA_AVAILABLE", characteristic);
    }

    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        // A failed read is dropped: nothing is broadcast and no retry is made here.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i(service.tag, "onCharacteristicRead ");
            service.broadcastCharacteristic("com.priridex.bleled.ACTION_DATA_AVAILABLE", characteristic);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

        String deviceAddress = gatt.getDevice().getAddress();
        LedDevice ledDevice = service.findDevice(deviceAddress);

        // A device that is unknown or has no gatt left has no live connection, so only this
        // callback's gatt is closed and the device is left untouched.
        if (ledDevice == null || ledDevice.gatt == null) {
            Log.e(service.tag, "Error : Device is already disconnected.  ");
            gatt.close();
            return;
        }

        // A mismatch means the device now holds another gatt, so the device is disconnected and
        // this stale gatt is closed as well.
        if (ledDevice.gatt != gatt) { //对比gatt是否在操作

            Log.e(service.tag, "Error : Connection change but gatt no equal ");
            service.disconnectDeviceAsync(ledDevice);
            gatt.close();
            return;
        }

        if (status != BluetoothGatt.GATT_SUCCESS) {
            // A failure while connectState is still 1, before discovery sets it to 2, is also
            // reported as a timeout before the cache refresh and disconnect.
            if (ledDevice.connectState == 1) {
                //连接超时
                service.broadcast("com.priridex.bleled.ACTION_GATT_CONNECT_TIMEOUT");
            }
            service.refreshGattCache(ledDevice.gatt);
            service.disconnectDeviceAsync(ledDevice);
            return;
        }


        // Only STATE_CONNECTED moves the connection forward; STATE_CONNECTING is just logged and
        // any other state does nothing.
        if (newState == BluetoothProfile.STATE_CONNECTED) {

            service.discoverServicesAsync(ledDevice);

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

            service.disconnectDeviceAsync(ledDevice);
        } else if (newState == BluetoothProfile.STATE_CONNECTING) {

            Log.e(service.tag, "connecting from GATT server." + gatt.getDevice().getAddress() + gatt.getDevice().getName());

        }
    }


    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {


        String deviceAddress = gatt.getDevice().getAddress();
        LedDevice ledDevice = service.findDevice(deviceAddress);

        if (ledDevice == null || ledDevice.gatt == null) {
            Log.e("onServicesDiscovered", "Error : Device is already disconnected.  ");
            gatt.close();
            return;
        }

        if (ledDevice.gatt != gatt) { //对比gatt是否在操作

            Log.e("onServicesDiscovered", "Error : Connection change but gatt no equal ");
            service.disconnectDeviceAsync(ledDevice);
            gatt.close();
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {

            // UUID.fromString throws IllegalArgumentException if the device's serviceUuid string
            // is malformed.
            BluetoothGattService btGattService = gatt.getService(UUID.fromString(ledDevice.serviceUuid));
            if (btGattService != null) {

                List<BluetoothGattCharacteristic> gattCharacteristicList = btGattService.getCharacteristics();

                // State is set before the broadcast, so receivers already see the device as
                // connected.
                if (gattCharacteristicList != null && gattCharacteristicList.size() != 0) {

                    Log.e(service.tag, "onServicesDiscovered." + gatt.getDevice().getAddress() + gatt.getDevice().getName());
                    ledDevice.connectState = 2;
                    ledDevice.connected = true;

                    service.broadcastGattAddress("com.priridex.bleled.ACTION_GATT_SERVICES_DISCOVERED", deviceAddress);

                    return;

                }

            }

            Log.e(service.tag, "onServicesDiscovered: cannot getCharacteristics");

            // no characteristic
            service.refreshGattCache(ledDevice.gatt);
            service.disconnectDeviceAsync(ledDevice);


        } else {

            // A failed discovery ends the connection, as a discovery without characteristics does.
            Log.e(service.tag, "onServicesDiscovered received: " + status);
            service.disconnectDeviceAsync(ledDevice);

        }
    }

}
