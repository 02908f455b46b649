/*
 * Base record for one BLE peripheral (address, name, connection state, open BluetoothGatt) with a
 * helper that writes bytes to a characteristic of the service named by serviceUuid, which
 * subclasses set.
 */
package com.priridex.bleled.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public abstract class BaseBleDevice {
	public String address; // 地址
	public String name;
	public String serviceUuid;
	public int connectState = 0;
	public boolean connected = false;
	public BluetoothGatt gatt = null;

	public BaseBleDevice(String address, String name) {
		this.address = address;
		if (name == null) {
			this.name = "";
		} else {
			this.name = name;
		}
	}

	/**
	 * Returns without writing when gatt, the service or the characteristic is missing;
	 * UUID.fromString throws on a null or malformed UUID string, so serviceUuid must be set first.
	 */
	protected void writeValue(String characteristicUuid, byte[] value) {
		if (gatt == null) {
			return;
		}

		BluetoothGattService service = gatt.getService(UUID
				.fromString(serviceUuid));
		if (service == null) {
			return;
		}
		BluetoothGattCharacteristic ch = service.getCharacteristic(UUID
				.fromString(characteristicUuid));
		if (ch == null) {
			return;
		}
		ch.setValue(value);
		gatt.writeCharacteristic(ch);
	}
}
