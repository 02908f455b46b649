/*
 * Robolectric tests of lamp groups, built from the launcher and GroupEditActivity. setUp
 * advertises two Led3 lamps named One and Two and a Led5 lamp named Top, then scans, so the
 * launcher lists three lamps. The helpers open the editor for a GROUP_ID (-1 for a new group,
 * otherwise the group's index), tick rows by the lamp name shown on their check box, and press
 * save. groupOfOneAndTwo makes the group named Group that later tests start from.
 */
package com.priridex.bleled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.LedApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    static final String A1 = "AA:BB:CC:DD:EE:01";
    static final String A2 = "AA:BB:CC:DD:EE:02";
    static final String A5 = "AA:BB:CC:DD:EE:05";

    ActivityController<BleDevicesActivity> controller;
    BleDevicesActivity activity;

    @Before
    public void setUp() {
        Host.reset();
        controller = Host.launchAllowedToScan();
        activity = controller.get();
        Host.advertise(A1, "One", Host.LED3);
        Host.advertise(A2, "Two", Host.LED3);
        Host.advertise(A5, "Top", Host.LED5);
        shadowOf(activity).clickMenuItem(R.id.menu_scan);
        Host.idle();
    }

    GridView grid() {
        return activity.findViewById(R.id.bleListView);
    }

    GroupEditActivity editor(int groupId) {
        // Clearing the launcher's started intents means later getNextStartedActivity calls see
        // only what happens after the editor opens.
        shadowOf(activity).clearNextStartedActivities();
        GroupEditActivity editor = Robolectric.buildActivity(GroupEditActivity.class,
                new Intent(activity, GroupEditActivity.class).putExtra("GROUP_ID", groupId)).setup().get();
        Host.idle();
        return editor;
    }

    /** The check box of the editor's row for the device with this address. */
    CheckBox row(GroupEditActivity editor, String address) {
        ListView list = editor.findViewById(R.id.group_item_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no convertView inflates a fresh row, so the box found is bound to
            // position i; the lamp names must be unique for the match to pick a single row.
            View row = list.getAdapter().getView(i, null, list);
            CheckBox box = row.findViewById(R.id.pop_dev_select);
            if (box.getText().toString().equals(AppHelper.findLedDevice(address).name)) {
                return box;
            }
        }
        throw new AssertionError("no row for " + address);
    }

    /** Ticks the row of the device with this address, as a tap on its check box does. */
    void tick(GroupEditActivity editor, String address) {
        row(editor, address).performClick();
    }

    void save(GroupEditActivity editor) {
        editor.findViewById(R.id.group_save).performClick();
        Host.idle();
    }

    GroupEditActivity groupOfOneAndTwo() {
        GroupEditActivity editor = editor(-1);
        tick(editor, A1);
        tick(editor, A2);
        save(editor);
        return editor;
    }

    @Test
    public void aGroupOfTwoLampsIsSavedAndDrivesBoth() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_group);
        // The group menu item opens the editor for a new group, marked by GROUP_ID -1.
        assertEquals(-1, shadowOf(activity).getNextStartedActivity().getIntExtra("GROUP_ID", 0));
        GroupEditActivity editor = editor(-1);
        assertEquals("Group", ((EditText) editor.findViewById(R.id.group_name)).getText().toString());
        tick(editor, A1);
        // Ticking a Led3 lamp narrows the list to the two Led3 lamps and drops Top.
        assertEquals(2, editor.items.size());
        tick(editor, A2);
        // With every listed row ticked, checkAll shows as checked.
        assertTrue(((CheckBox) editor.findViewById(R.id.checkAll)).isChecked());
        save(editor);
        assertTrue(editor.isFinishing());
        Host.await(() -> Host.file("device.xml").contains("GroupName=\"Group\""));

        // Pausing and resuming makes the launcher rebuild its grid, which now lists the group
        // first with the led_3_group image.
        controller.pause().resume();
        Map first = (Map) grid().getAdapter().getItem(0);
        assertEquals("Group", first.get("itemName"));
        assertEquals(R.drawable.led_3_group, first.get("itemImage"));

        Host.connect(activity, A1);
        Host.connect(activity, A2);
        shadowOf(activity).clearNextStartedActivities();
        // Position 0 is the group, since groups come before lamps in the grid.
        grid().performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BleDeviceConnectActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("GROUP_CONTROL", page.getStringExtra("FLG"));
        // For a group the page gets GROUP_CONTROL, and the group's name stands in the UUID extra
        // where an address would be.
        assertEquals("Group", page.getStringExtra("UUID"));

        BleDeviceConnectActivity colours = Robolectric.buildActivity(BleDeviceConnectActivity.class, page).setup().get();
        colours.findViewById(R.id.redBtn).performClick();
        Host.idle();
        // The expected packet is Host.packet(0x02, 0xFF) spelled out, and both members' gatts must
        // have received it.
        byte[] red = new byte[20];
        red[0] = 0x02;
        red[1] = (byte) 0xFF;
        red[17] = 1;
        assertArrayEquals(red, shadowOf(AppHelper.findLedDevice(A1).gatt).getLatestWrittenBytes());
        assertArrayEquals(red, shadowOf(AppHelper.findLedDevice(A2).gatt).getLatestWrittenBytes());

        // A full stop and a new launcher check that the group and its two members come back from
        // device.xml.
        controller.pause().stop().destroy();
        activity = Host.launch().get();
        assertEquals("Group", ((Map) grid().getAdapter().getItem(0)).get("itemName"));
        assertEquals(2, AppHelper.getGroupDevices("Group").size());
    }

    @Test
    public void groupMenuDisconnectsConnectsEditsAndDeletes() {
        groupOfOneAndTwo();
        controller.pause().resume();
        Host.connect(activity, A1);
        Host.connect(activity, A2);
        BluetoothGatt first = AppHelper.findLedDevice(A1).gatt;

        // The group's dialog orders its items as connect, disconnect, edit and delete, at
        // positions 0 to 3.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Host.idle();
        assertNull(AppHelper.findLedDevice(A1).gatt);
        assertNull(AppHelper.findLedDevice(A2).gatt);

        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Connecting again gives A1 a new gatt object and connectState 1, with no answer from the
        // lamp yet.
        assertEquals(1, AppHelper.findLedDevice(A1).connectState);
        assertTrue(AppHelper.findLedDevice(A1).gatt != first);

        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Edit opens the editor with the group's index, 0, as GROUP_ID, and the saved members come
        // up ticked.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("GROUP_ID", -1));
        GroupEditActivity editor = editor(0);
        assertTrue(row(editor, A1).isChecked());
        assertFalse(row(editor, A5).isChecked());

        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(0, LedApplication.groups.size());
        // Deleting the group leaves only the three lamp entries.
        assertEquals(3, grid().getAdapter().getCount());
    }

    @Test
    public void saveRefusesBadNamesNoDeviceAndATakenName() {
        groupOfOneAndTwo();
        GroupEditActivity editor = editor(-1);
        EditText name = editor.findViewById(R.id.group_name);
        // A save with nothing ticked is refused first; ticking Top then lets each name check be
        // reached.
        save(editor);
        assertEquals("Select at least one device", ShadowToast.getTextOfLatestToast());
        tick(editor, A5);
        // The name Group is taken by the group made above, and every refusal leaves the editor
        // open and the group count at one.
        String[][] refusals = {{"", "The name is empty"}, {"ABCDEFGHIJKLMNOPQ", "The name is longer than 16 bytes"},
                {"Group", "Group already exists"}};
        for (String[] refusal : refusals) {
            name.setText(refusal[0]);
            save(editor);
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
            assertFalse(editor.isFinishing());
        }
        assertEquals(1, LedApplication.groups.size());
    }

    @Test
    public void tickingALampLeavesOnlyItsKindAndCheckAllNeedsOneKind() {
        GroupEditActivity editor = editor(-1);
        // checkAll stays disabled until a tick has narrowed the list to one lamp kind.
        assertFalse(editor.findViewById(R.id.checkAll).isEnabled());
        tick(editor, A5);
        assertEquals(1, editor.items.size());
        assertTrue(editor.findViewById(R.id.checkAll).isEnabled());
    }

    @Test
    public void tappingAGroupWithNoMemberConnectedOpensNothing() {
        groupOfOneAndTwo();
        controller.pause().resume();
        shadowOf(activity).clearNextStartedActivities();
        grid().performItemClick(null, 0, 0);
        // The group's members are saved but not connected, so the tap shows a toast and starts
        // nothing.
        assertEquals("No device of this group is connected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
