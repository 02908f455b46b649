/*
 * Android service that runs BLE connections for the devices in LedApplication.ledDevices: it finds
 * devices by address, opens, reuses and closes their BluetoothGatt with one shared callback, and
 * reports disconnects and adapter changes as broadcasts. The first bind registers the
 * adapter-state receiver and a motion sensor listener; unbinding disconnects every device and
 * removes both. initialize must succeed before connect or closeGatt can act, since both need
 * bluetoothAdapter. The mode load, mode save and device save tasks each run on a new thread per
 * call.
 */
package com.priridex.bleled.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.DatagramUtils;
import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.common.MotionColorListener;
import com.priridex.bleled.common.SettingsStorage;
import com.priridex.bleled.device.BaseBleDevice;
import com.priridex.bleled.device.LedDevice;
import com.priridex.bleled.model.ModeFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class BlueToothService extends Service {

	final String tag = BlueToothService.class.getSimpleName();
	BluetoothManager bluetoothManager;
	BluetoothAdapter bluetoothAdapter;
	private Handler handler;
	private IBinder binder;
	private LedApplication app;
    SettingsStorage fileStore;

	public ArrayList devices = new ArrayList();
	
	private SensorManager sensorManager;
	private MotionColorListener sensorListener;
	private Sensor sensor = null;


	/**
	 * Sends the characteristic's current value as a hex string under EXTRA_DATA.
	 */
	void broadcastCharacteristic(final String action,
			final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);

		final byte[] data = characteristic.getValue();
		String val = DatagramUtils.toHexString(data);
		intent.putExtra(EXTRA_DATA, val);

		sendBroadcast(intent);
	}

	/**
	 * Calls the hidden BluetoothGatt refresh method by reflection; any exception, such as the
	 * method being absent, is logged and yields false.
	 */
	boolean refreshGattCache(BluetoothGatt gatt) {
		try {
			@SuppressWarnings("rawtypes")
			Method localMethod = gatt.getClass().getMethod("refresh",
					new Class[0]);
			if (localMethod != null) {
				return ((Boolean) localMethod.invoke(gatt, new Object[0]))
						.booleanValue();
			}
		} catch (Exception localException) {
			Log.e(tag, "An exception occured while refreshing device");
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only the first bind creates the binder and starts the receiver and sensor; later binds
		// return the same binder.
		if (binder == null) {
			binder = new LocalBinder(this);

			startSensors();
		}

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		app = (LedApplication) this.getApplication();
        AppHelper.app = app;
        fileStore = new SettingsStorage(app);
		handler = new Handler();

		// Default modes are loaded on the calling thread before the background mode load thread
		// starts.
		ModeFactory.loadDefaultModes(app);
		startModeLoadThread();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Undoes startSensors after closing every connection; the sensor listener is only
		// unregistered when a sensor was found.
		disconnectAll();
		
		unregisterReceiver(stateReceiver);
		
		if (sensor != null) {
			sensorManager.unregisterListener(sensorListener);
		}

		return super.onUnbind(intent);
	}
	
	/**
	 * Broadcast action sent by closeGatt, carrying the address under the GATT_ADDR extra.
	 */
	public final static String ACTION_GATT_DISCONNECTED = "com.priridex.bleled.ACTION_GATT_DISCONNECTED";
	public final static String EXTRA_DATA = "com.priridex.bleled.EXTRA_DATA";

	public final static String BLUETOOTH_CHANGED = "com.priridex.bleled.BLUETOOTH_CHANGED";
	
	private final BroadcastReceiver stateReceiver = new ConnectionStateReceiver(this);
	
	final void broadcastGattAddress(String action, String addr) {
		final Intent intent = new Intent(action);
		intent.putExtra("GATT_ADDR", addr);
		sendBroadcast(intent);
	}
	
	// 启动传感器监控
	private void startSensors() {
		// Listens for adapter on/off changes so connections can be dropped and the adapter
		// obtained again.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		
		registerReceiver(stateReceiver, filter);

		// 监控
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
		sensorListener = new MotionColorListener(this);
		sensor = selectSensor();
		if (sensor != null) {
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
	final void broadcast(String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}
	/**
	 * Prefers the gyroscope, then linear acceleration, then the accelerometer; returns null when
	 * none exists, and then no listener is registered.
	 */
	private Sensor selectSensor() {
		if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
			Log.e("getSupportedSensor", "TYPE_GYROSCOPE");
			return sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		} else if (sensorManager
				.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null) {
			Log.e("getSupportedSensor", "TYPE_LINEAR_ACCELERATION");
			return sensorManager
					.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
		} else if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
			Log.e("getSupportedSensor", "TYPE_ACCELEROMETER");
			return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		} else {
			Log.e("getSupportedSensor", "null");
			return null;
		}
	}
	public void disconnectAll() {
		// Calls disconnect for every known device regardless of its state; disconnect skips
		// devices without a GATT.
		for (Object bd: LedApplication.ledDevices) {
			LedDevice device = (LedDevice) bd;
			Log.e("closeAll","device.connectState = "+device.connectState);
				disconnect(device.address);
		}
	}
	
	public void disconnectDeviceAsync(LedDevice dev) {
		// Posts to the main looper, so the close runs on the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new DisconnectTask(this,dev));
	}

	/**
	 * Unlike closeGatt, this calls gatt.disconnect before close and sends no broadcast; an unknown
	 * address or a missing GATT does nothing.
	 */
	public void disconnect(String address) {
		BaseBleDevice ld = findDevice(address);
		if (ld != null && ld.gatt != null) {
			ld.connected = false;
			ld.connectState = 0;
			ld.gatt.disconnect();
			ld.gatt.close();
			ld.gatt = null;
		}
	}
	
	public void writeToDevice(String address, String text) {
		// The text goes through DatagramUtils.writeString into a fresh 16-byte buffer at offset 0
		// and is sent by sendRaw to the command characteristic, so no auto-save byte is written.
		byte[] raw = new byte[16];
		LedDevice ld = findDevice(address);
		DatagramUtils.writeString(text, raw, 0);
		if (ld == null) {
			return;
		}
		ld.sendRaw(raw);
	}
	/**
	 * Returns null while initialize has not obtained a manager, otherwise the addresses of
	 * GATT-connected devices, possibly an empty list.
	 */
	public ArrayList getConnectedAddresses() {
		ArrayList list = new ArrayList();
		if (bluetoothManager == null) {
			return null;
		}
		for(int i = 0; i< bluetoothManager.getConnectedDevices(BluetoothProfile.GATT).size(); i++){
			BluetoothDevice device = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT).get(i);
			Log.i(tag, "get connected addr = "+device.getAddress() +"  Connected name = "+device.getName());
			list.add(device.getAddress());
		}

		return list;
	}

	/**
	 * Runs service discovery on the main thread; device.gatt must be set by the time the task
	 * runs.
	 */
	public void discoverServicesAsync(LedDevice device) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new DiscoverServicesTask(this,device));
	}

	/**
	 * An existing GATT is reconnected in place and closed if that fails; otherwise a new GATT is
	 * opened with autoConnect false and the shared callback. Both successful paths set
	 * connectState to 1, a pending state; the icon and group checks treat only 2 as connected.
	 */
	public boolean connect(String address) {
		BaseBleDevice device = findDevice(address);
		if (bluetoothAdapter == null || device == null) {
			Log.w(tag,
					"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		if (device.gatt != null) {
			if (device.gatt.connect()) {
				device.connectState = 1;
				return true;
			} else {
				closeGatt(address);
				return false;
			}
		}
		final BluetoothDevice bd = bluetoothAdapter.getRemoteDevice(address);
		if (device != null) {
			Log.e(tag, "new connection,    mac = " + device.address
					+ "   name = " + device.name);
			device.gatt = bd.connectGatt(this, false, gattCallback);
			device.connectState = 1;
			return true;
		}
		Log.w(tag, "Device not found.  Unable to connect.");
		return false;
	}
	
	public void connectGroup(String groupId) {
		ArrayList<BaseBleDevice> result = AppHelper.getGroupDevices(groupId);
		// Members in state 2 are only logged; all others, including those still at 1, get a
		// connect call.
		for (int i = 0; i < result.size(); i++) {
			LedDevice device = (LedDevice) result.get(i);
			if (device.connectState == 2){
				Log.i(tag, "connectGroup"+device.address);
			}else{
				connect(device.address);
			}
		}
	}
	// 初始化蓝牙的适配器和管理器
	public boolean initialize() {
		// The manager is fetched only when null, but the adapter is read again on every call; the
		// receiver nulls both when Bluetooth turns off, so the next call rebuilds them.
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(tag, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(tag, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}


    /**
     * A read or parse error is only logged by fileStore.
     */
    public void loadDevices() {
        fileStore.loadDeviceConfig("device.xml");
        Log.e("read device","size = "+LedApplication.ledDevices.size()+" group size = "+LedApplication.groups.size());
    }
	private final BluetoothGattCallback gattCallback = new GattCallbackHandler(this);
	/**
	 * Closes without calling disconnect, resets both state fields and broadcasts
	 * ACTION_GATT_DISCONNECTED; returns quietly when the adapter, device or GATT is missing.
	 */
	public void closeGatt(String address) {
        BaseBleDevice device = findDevice(address);

        if (bluetoothAdapter == null || device == null || device.gatt == null) {
            Log.w(tag, "BluetoothAdapter not initialized");
            return;
        }
		device.connected = false;
		device.connectState = 0;
		device.gatt.close();
		device.gatt = null;
		broadcastGattAddress(ACTION_GATT_DISCONNECTED, address);
	}
	

	public void startModeLoadThread() {
		Thread t = new Thread(new ModeLoadTask(this));
		t.start();
	}
	
	public void disconnectGroup(String groupId) {
		ArrayList<BaseBleDevice> result = AppHelper.getGroupDevices(groupId);
		// Only members in state 2 are closed; members still connecting at 1 keep their GATT.
		for (int i = 0; i < result.size(); i++) {
			LedDevice device = (LedDevice) result.get(i);
			if (device.connectState == 2) {
				Log.i(tag, "disconnectGroup " + device.address);
				closeGatt(device.address);
			}
		}
	}
	
	public LedDevice findDevice(String addr) {
        // Linear scan of LedApplication.ledDevices; the first address match wins, and a null or
        // unknown address gives null.
        for (int i = 0; i < LedApplication.ledDevices.size(); i++) {
            LedDevice device = (LedDevice) LedApplication.ledDevices.get(i);
            if (device.address.equals(addr)) {
                return device;
            }
        }

		return null;
	}

	public void startDeviceSaveThread(){
		Thread t = new Thread(new DeviceXmlSaveTask(this));
		t.start();
	}

	public boolean isGroupConnected(String groupId) {
		ArrayList<BaseBleDevice> devices = AppHelper.getGroupDevices(groupId);

		boolean connected = false;
		// True as soon as any member is in state 2; an empty group gives false.
		for (int i =0;i<devices.size();i++) {
			if (((LedDevice) devices.get(i)).connectState == 2) {
				connected = true;
				break;
			}
		}
		return connected;
	}

	public void startModeSaveThread() {
		Thread t = new Thread(new ModeSaveTask(this));
		t.start();
	}
}
