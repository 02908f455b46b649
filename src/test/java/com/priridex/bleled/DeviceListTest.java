/*
 * Robolectric tests of the launcher, BleDevicesActivity: scanning, the device grid, saving to
 * device.xml, the long-click device menu, Bluetooth state broadcasts and the location permission
 * flow. Each test starts from Host.reset and a launcher whose scan permission is granted and whose
 * service is bound. Lamps are made to advertise before a scan and answer through Host.connect.
 * Grid items are Maps read by the itemName and itemImage keys, and the file is read back with
 * Host.file while Host.await polls for the background save.
 */
package com.priridex.bleled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;

import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.device.Led3Device;
import com.priridex.bleled.device.Led5Device;
import com.priridex.bleled.device.LedDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    static final String A1 = "AA:BB:CC:DD:EE:01";
    static final String A2 = "AA:BB:CC:DD:EE:02";

    ActivityController<BleDevicesActivity> controller;
    BleDevicesActivity activity;

    @Before
    public void setUp() {
        Host.reset();
        controller = Host.launchAllowedToScan();
        activity = controller.get();
    }

    GridView grid() {
        return activity.findViewById(R.id.bleListView);
    }

    /**
     * With no groups saved, a grid position equals the lamp's index in LedApplication.ledDevices.
     */
    Map entry(int position) {
        return (Map) grid().getAdapter().getItem(position);
    }

    void scan() {
        // Clicking the scan item starts the scan, and the looper run delivers the advertised
        // results.
        shadowOf(activity).clickMenuItem(R.id.menu_scan);
        Host.idle();
    }

    @Test
    public void scannedDevicesAreSavedAndReadBackAtTheNextStart() throws Exception {
        Host.advertise(A1, "LED3", Host.LED3);
        Host.advertise(A2, "TOP", Host.LED5);
        scan();
        // Pausing starts the save on another thread, so the test polls the file before it destroys
        // the launcher.
        controller.pause();
        Host.await(() -> Host.file("device.xml").contains(A2));
        controller.stop().destroy();

        // A fresh launcher must rebuild both entries from device.xml alone, including A2's
        // Led5Device class, its name and its dark image.
        activity = Host.launch().get();
        assertEquals(2, grid().getAdapter().getCount());
        LedDevice lamp = AppHelper.findLedDevice(A2);
        assertTrue(lamp instanceof Led5Device);
        assertEquals("TOP", lamp.name);
        assertEquals(R.drawable.led_5_dark, entry(LedApplication.ledDevices.indexOf(lamp)).get("itemImage"));
    }

    @Test
    public void scanFindsALampAndStopsAfterTenSeconds() {
        Host.advertise(A1, "LED3", Host.LED3);
        scan();
        assertTrue(activity.scanning);
        assertFalse(Host.menu(activity).findItem(R.id.menu_scan).isVisible());
        LedDevice lamp = AppHelper.findLedDevice(A1);
        assertTrue(lamp instanceof Led3Device);
        assertEquals("LED3", entry(0).get("itemName"));
        assertEquals(R.drawable.led_3_dark, entry(0).get("itemImage"));
        // A newly found lamp leaves savePending set.
        assertTrue(activity.savePending);

        // Ten seconds of looper time let the scan end: scanning clears and the scan item is
        // visible again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(activity.scanning);
        assertTrue(Host.menu(activity).findItem(R.id.menu_scan).isVisible());
    }

    @Test
    public void aKnownLampAdvertisingANewNameIsRenamed() {
        Host.advertise(A1, "LED3", Host.LED3);
        scan();
        // the running scan hears the lamp's new name; the phone has cached none
        activity.scanCallback.onScanResult(0, new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(A1),
                ScanRecord.parseFromBytes(Host.advert("Desk", Host.LED3)), -50, 0L));
        // The result goes straight to the activity's scanCallback while its scan runs; the same
        // address updates its entry in place instead of adding a new one.
        Host.idle();
        assertEquals(1, grid().getAdapter().getCount());
        assertEquals("Desk", entry(0).get("itemName"));
    }

    @Test
    public void tappingALampConnectsAndOpensItsPage() {
        Host.advertise(A1, "LED3", Host.LED3);
        scan();
        Host.connect(activity, A1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BleDeviceConnectActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("SINGLE_CONTROL", page.getStringExtra("FLG"));
        assertEquals(A1, page.getStringExtra("UUID"));
        // Once the lamp is connected, the entry's image switches from led_3_dark to led_3.
        assertEquals(R.drawable.led_3, entry(0).get("itemImage"));
    }

    @Test
    public void deviceMenuRenamesDisconnectsAndDeletes() throws Exception {
        Host.advertise(A1, "LED3", Host.LED3);
        scan();
        Host.connect(activity, A1);
        BluetoothGatt gatt = AppHelper.findLedDevice(A1).gatt;

        // The long click opens a list dialog in which item 1 renames, item 0 disconnects and item
        // 2 deletes, as the clicks below use them.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("LED3", activity.nameEdit.getText().toString());
        activity.nameEdit.setText("Desk");
        activity.renamePopup.getContentView().findViewById(R.id.rename_ok).performClick();
        // The lamp receives the name's bytes zero-padded to 16, so "Desk" is four bytes followed
        // by twelve zeros.
        byte[] name = new byte[16];
        System.arraycopy("Desk".getBytes(), 0, name, 0, 4);
        assertArrayEquals(name, shadowOf(gatt).getLatestWrittenBytes());
        assertFalse(activity.renamePopup.isShowing());

        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Host.idle();
        // Disconnecting drops the gatt and darkens the image once the looper runs.
        assertNull(AppHelper.findLedDevice(A1).gatt);
        assertEquals(R.drawable.led_3_dark, entry(0).get("itemImage"));

        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(0, grid().getAdapter().getCount());
        controller.pause();
        // With every lamp deleted, the saved root element is empty and the address is gone from
        // the file.
        Host.await(() -> Host.file("device.xml").contains("<LedDevices />"));
        assertFalse(Host.file("device.xml").contains(A1));
    }

    @Test
    public void bluetoothOffClosesConnectionsAndOnScansAgain() {
        Host.advertise(A1, "LED3", Host.LED3);
        scan();
        Host.connect(activity, A1);
        // Letting the first scan run out makes the scanning check after STATE_ON prove that a new
        // scan started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        // TURNING_OFF already closes the connection; after OFF the service refuses to connect, and
        // after ON it scans and connects again.
        state(BluetoothAdapter.STATE_TURNING_OFF);
        assertNull(AppHelper.findLedDevice(A1).gatt);
        assertEquals(R.drawable.led_3_dark, entry(0).get("itemImage"));
        state(BluetoothAdapter.STATE_OFF);
        assertFalse(activity.service.connect(A1));

        shadowOf(adapter).setEnabled(true);
        state(BluetoothAdapter.STATE_ON);
        assertTrue(activity.scanning);
        assertTrue(activity.service.connect(A1));
    }

    void state(int state) {
        // The broadcast goes out through the application, as the system's adapter state change
        // would, and the looper then delivers it.
        Host.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        Host.idle();
    }

    @Test
    public void unknownLampsAreIgnored() {
        // This service UUID matches none of Host's lamp kinds, so the scan adds nothing.
        Host.advertise(A1, "LAMP", "8D96A001-0999-64C2-0001-9ACC4838521C");
        scan();
        assertEquals(0, grid().getAdapter().getCount());
    }

    @Test
    public void failedConnectionOrDiscoveryShowsTheTimeoutAndClosesTheGatt() {
        Host.advertise(A1, "LED3", Host.LED3);
        scan();
        grid().performItemClick(null, 0, 0);
        BluetoothGatt gatt = AppHelper.findLedDevice(A1).gatt;
        // A status other than GATT_SUCCESS with a disconnected state ends the attempt with a
        // timeout toast, and the gatt is closed and cleared.
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(133, 0);
        Host.idle();
        assertEquals("Connection timed out", ShadowToast.getTextOfLatestToast());
        assertNull(AppHelper.findLedDevice(A1).gatt);
        assertTrue(shadowOf(gatt).isClosed());

        grid().performItemClick(null, 0, 0);
        gatt = AppHelper.findLedDevice(A1).gatt;
        // A second tap opens a new gatt; this time the connection step is skipped and a failed
        // discovery is reported instead, with the same cleanup.
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE);
        Host.idle();
        assertNull(AppHelper.findLedDevice(A1).gatt);
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void closingBeforeTheServiceIsDeliveredDoesNotCrash() {
        // Calling create without the rest of setup, and without idling, leaves the service binding
        // undelivered, so destroy runs while service is still null.
        ActivityController<BleDevicesActivity> early = Robolectric.buildActivity(BleDevicesActivity.class).create();
        early.destroy();
        assertNull(early.get().service);
    }

    @Test
    public void renameRefusesEmptyLongAndUnchangedNames() {
        Host.advertise(A1, "LED3", Host.LED3);
        scan();
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Seventeen ASCII letters are 17 bytes, one over the limit, and LED3 is the lamp's current
        // name; each refusal must keep the popup showing.
        String[][] refusals = {{"", "The name is empty"}, {"ABCDEFGHIJKLMNOPQ", "The name is longer than 16 bytes"},
                {"LED3", "Enter a new name"}};
        for (String[] refusal : refusals) {
            activity.nameEdit.setText(refusal[0]);
            activity.renamePopup.getContentView().findViewById(R.id.rename_ok).performClick();
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.renamePopup.isShowing());
        }
    }

    @Test
    public void scanAfterARationaleAsksAgainAndStartsOnTheGrant() {
        shadowOf(Host.app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // When a rationale is wanted, the scan first shows a dialog and requests nothing.
        scan();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Host.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.scanning);
        // The result is fed in by hand with request code 0, and only a grant starts the scan.
        activity.onRequestPermissionsResult(0, LocationPermissions.locationPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.scanning);
    }

    @Test
    public void scanDeniedForGoodSendsToTheAppSettings() {
        shadowOf(Host.app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        scan();
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial without a rationale leaves scanning off and shows a dialog whose positive
        // button opens the app's settings page.
        activity.onRequestPermissionsResult(0, LocationPermissions.locationPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.scanning);
        Host.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("package:com.priridex.bleled", Host.settingsStartedBy(activity).getDataString());
    }
}
