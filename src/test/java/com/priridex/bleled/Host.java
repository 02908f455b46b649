/*
 * Test helpers that play the phone's side of the app. bindService and launch bring up the real
 * BlueToothService and the launcher, and advertise queues a scan result built by advert. connect
 * taps a lamp's grid entry, and answer makes the lamp's gatt shadow connect and offer the lamp's
 * service. The other helpers drive the looper, dialogs, menus and private files, and reset clears
 * the static state in LedApplication that outlives each test's activities.
 */
package com.priridex.bleled;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.device.LedDevice;
import com.priridex.bleled.service.BlueToothService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as a phone does it: the Bluetooth adapter, the bound service, and the lamps,
 * which are Robolectric's Bluetooth shadows.
 */
final class Host {
    /**
     * These are the service UUIDs of the lamp kinds; answer builds each kind's two characteristic
     * UUIDs by replacing the first eight characters.
     */
    static final String LED1 = "8D96A001-0202-64C2-0001-9ACC4838521C";
    static final String LED2 = "8D96A001-0201-64C2-0001-9ACC4838521C";
    static final String LED3 = "8D96A001-0002-64C2-0001-9ACC4838521C";
    static final String LED5 = "8D96A001-0203-64C2-0001-9ACC4838521C";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper's work, animation frames included. */
    static void idle() {
        // idleFor also moves the looper clock on by 100 ms, so posts delayed by up to that much
        // run too; longer delays, such as the ten-second scan, need their own idleFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Turns the adapter on, creates the real service and hands its binder to every bind. */
    static BlueToothService bindService() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BlueToothService service = Robolectric.buildService(BlueToothService.class).create().get();
        // After this call, every bindService to BlueToothService gets this service's binder, so
        // the activity talks to the same instance that the test gets back.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BlueToothService.class), service.onBind(new Intent()));
        return service;
    }

    /** Starts the launcher with the service bound, as the README's start does. */
    static ActivityController<BleDevicesActivity> launch() {
        bindService();
        ActivityController<BleDevicesActivity> controller = Robolectric.buildActivity(BleDevicesActivity.class).setup();
        // The idle lets the bound service reach the activity before the controller is returned.
        idle();
        return controller;
    }

    /** An advertising record: the name first, then flags, a manufacturer field and the 128-bit UUID. */
    static byte[] advert(String name, String uuid) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        // The size adds the name field (2 + n), the flags (3), the manufacturer field (4) and the
        // UUID field (18); for "LED3" that is 6 + 3 + 4 + 18 = 31 bytes.
        byte[] record = new byte[n.length + 2 + 3 + 4 + 18];
        // A field's length byte counts its type byte plus its data, hence n + 1.
        record[0] = (byte) (n.length + 1);
        record[1] = 0x09;
        System.arraycopy(n, 0, record, 2, n.length);
        int i = n.length + 2;
        record[i++] = 2; record[i++] = 1; record[i++] = 6;
        // The manufacturer field's two data bytes are left at zero by skipping past them.
        record[i++] = 3; record[i++] = (byte) 0xFF; i += 2;
        // 0x11 is 17: the type byte plus the 16 UUID bytes.
        record[i++] = 0x11; record[i++] = 0x07;
        UUID u = UUID.fromString(uuid);
        for (int b = 0; b < 16; b++) {
            // The UUID is written least significant byte first: bytes 0 to 7 come from the low
            // half, lowest byte first, and bytes 8 to 15 come from the high half.
            long half = b < 8 ? u.getLeastSignificantBits() : u.getMostSignificantBits();
            record[i + b] = (byte) (half >>> (8 * (b % 8)));
        }
        return record;
    }

    /** The lamp advertises: the result reaches the app when its scan starts. */
    static void advertise(String address, String name, String uuid) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advert(name, uuid)), -50, 0L));
    }

    /** The lamp answers the app's connectGatt: it connects and offers its service. */
    static BluetoothGatt answer(String address) {
        LedDevice lamp = AppHelper.findLedDevice(address);
        // answer needs lamp.gatt, so it must follow the connection attempt that a tap on the lamp
        // starts.
        BluetoothGatt gatt = lamp.gatt;
        String kind = lamp.serviceUuid;
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(kind), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : new String[]{"8D96B001", "8D96B002"}) {
            // For LED3 the first characteristic is 8D96B001 followed by the service UUID from its
            // ninth character on, -0002-64C2-0001-9ACC4838521C.
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(c + kind.substring(8)),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        // The service is added before the connection change, so the discovery that follows can
        // find it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        return gatt;
    }

    /**
     * Starts the launcher, scans for one lamp and taps it; once the lamp answers, the launcher
     * opens the lamp's page: the intent it started is returned.
     */
    static Intent connectLamp(String address, String name, String kind) {
        BleDevicesActivity launcher = launchAllowedToScan().get();
        advertise(address, name, kind);
        shadowOf(launcher).clickMenuItem(R.id.menu_scan);
        idle();
        connect(launcher, address);
        // Returns null if the tap and the answer started no activity.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Starts the launcher with the location permission that its scan needs already granted. */
    static ActivityController<BleDevicesActivity> launchAllowedToScan() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return launch();
    }

    /** Taps the launcher's entry of the lamp at this address, then the lamp answers. */
    static void connect(BleDevicesActivity launcher, String address) {
        ((android.widget.GridView) launcher.findViewById(R.id.bleListView)).performItemClick(null,
                LedApplication.groups.size() + LedApplication.ledDevices.indexOf(AppHelper.findLedDevice(address)), 0);
        // The tap above used the number of groups plus the lamp's index, since groups come before
        // lamps in the grid; answer then completes the connection.
        answer(address);
    }

    /**
     * Connects a Led3 lamp, picks red on its colour page and taps the entry of a sound page
     * (tvmusic or tvvoice): the intent that the colour page started is returned.
     */
    static Intent soundPage(String address, int entry) {
        BleDeviceConnectActivity colours = Robolectric.buildActivity(BleDeviceConnectActivity.class,
                connectLamp(address, "LED3", LED3)).setup().get();
        colours.findViewById(R.id.redBtn).performClick();
        idle();
        colours.findViewById(entry).performClick();
        return shadowOf(colours).getNextStartedActivity();
    }

    /** The 20 bytes a lamp receives: the given leading bytes, then zeros, byte 17 the auto-save flag. */
    static byte[] packet(int... head) {
        byte[] packet = new byte[20];
        for (int i = 0; i < head.length; i++) {
            // The head values are cast to bytes, so 0xFF becomes -1; a head of more than 17 values
            // has its 18th value overwritten by the flag, and more than 20 values throws.
            packet[i] = (byte) head[i];
        }
        packet[17] = 1;
        return packet;
    }

    /** Presses a button of the dialog shown last. */
    static void pressDialogButton(int which) {
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** The first activity started since the last look that is the app's page in the system settings. */
    static Intent settingsStartedBy(Activity activity) {
        // Each call consumes one started intent, so intents queued before the settings one are
        // gone for later checks.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError("the settings page was not opened");
    }

    /** The options menu the activity builds, as the action bar asks for it. */
    static Menu menu(Activity activity) {
        // A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill, reflecting state
        // such as whether the scan item is visible.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Waits for work on the app's own threads, such as the file tasks. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, five seconds in all, and returns without failing if done
        // never holds; the caller's assertions then report it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // The final idle runs anything the background work posted to the main looper.
        idle();
    }

    /** The text of a private file of the app, or "" while it does not exist. */
    static String file(String name) {
        try {
            return new String(java.nio.file.Files.readAllBytes(app().getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Returning "" keeps contains checks false until the save has written the file.
            return "";
        }
    }

    static void reset() {
        LedApplication.ledDevices.clear();
        LedApplication.groups.clear();
        LedApplication.deviceActions.clear();
        LedApplication.isSensorActive = false;
        // isAutoSave is set to true here, matching the 1 that packet puts in byte 17.
        LedApplication.isAutoSave = true;
    }

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Host() {
    }
}
