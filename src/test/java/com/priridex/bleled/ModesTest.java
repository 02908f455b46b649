/*
 * Drives the mode screens of a connected LED3 lamp: the mode list, the mode editor and the
 * phone-mode picker. Each test starts from Host.reset and a lamp at A1, whose returned intent is
 * copied into every screen the helpers open. Results are checked in three places: the packets
 * written to the lamp's GATT shadow, LedApplication's static mode list and phone-mode name, and
 * the saved mode.xml. The list starts with four built-in modes, Gradient first and Flashing
 * second, so added modes begin at index 4.
 */
package com.priridex.bleled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.model.LedMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {
    static final String A1 = "AA:BB:CC:DD:EE:01";

    Intent page;
    BluetoothGatt lamp;

    @Before
    public void setUp() {
        Host.reset();
        // The intent from connectLamp carries the lamp's extras. modes() and detail() reuse it,
        // changing only the target class and the mode id.
        page = Host.connectLamp(A1, "LED3", Host.LED3);
        // The lamp's GATT object, whose shadow records each write the screens make.
        lamp = AppHelper.findLedDevice(A1).gatt;
    }

    BleModeSetActivity modes() {
        BleModeSetActivity modes = Robolectric.buildActivity(BleModeSetActivity.class,
                new Intent(page).setClass(Host.app(), BleModeSetActivity.class)).setup().get();
        // Lets work posted during setup run before the test reads the screen.
        Host.idle();
        return modes;
    }

    View row(BleModeSetActivity modes, int position) {
        ListView list = modes.findViewById(R.id.custom_mode_list);
        // Builds the row straight from the adapter with no recycled view, so it works whether or
        // not the ListView has laid that row out.
        return list.getAdapter().getView(position, null, list);
    }

    ModeDetailSetActivity detail(int modeId) {
        // -1 opens the editor for a new mode; a list position opens that existing mode.
        Intent intent = new Intent(page).setClass(Host.app(), ModeDetailSetActivity.class).putExtra("Current_Mode_id", modeId);
        ModeDetailSetActivity detail = Robolectric.buildActivity(ModeDetailSetActivity.class, intent).setup().get();
        Host.idle();
        return detail;
    }

    /** Taps a field (a colour slot, the speed or the mode), then row position of the list it shows. */
    void pick(ModeDetailSetActivity detail, View field, int position) {
        field.performClick();
        ListView list = detail.findViewById(R.id.color_select_list);
        // The item id passed equals the position.
        list.performItemClick(null, position, position);
    }

    void rename(ModeDetailSetActivity detail, String name) {
        detail.findViewById(R.id.select_name).performClick();
        detail.renameEdit.setText(name);
        // The OK button is in the popup's content view, not in the activity layout, so it is
        // looked up there.
        detail.renamePopup.getContentView().findViewById(R.id.rename_ok).performClick();
    }

    /**
     * Example: colour row 0 gives 0xFFFF0000, speed row 2 is stored as speed 3, and mode row 1 as
     * modeType 2, as aNewModeIsAddedSavedAndListed checks.
     */
    ModeDetailSetActivity addMode(String name) {
        ModeDetailSetActivity detail = detail(-1);
        pick(detail, ((android.view.ViewGroup) detail.findViewById(R.id.selected_color)).getChildAt(0), 0);
        pick(detail, detail.findViewById(R.id.selected_speed), 2);
        pick(detail, detail.findViewById(R.id.selected_mode), 1);
        rename(detail, name);
        detail.findViewById(R.id.mode_save).performClick();
        return detail;
    }

    LedMode mode(int i) {
        // i is the mode's position in the shared static list; 0 to 3 are the built-ins.
        return (LedMode) LedApplication.ledModes.get(i);
    }

    @Test
    public void checkingAModeSendsItAndTheChoiceIsSaved() throws Exception {
        BleModeSetActivity modes = modes();
        assertEquals(4, ((ListView) modes.findViewById(R.id.custom_mode_list)).getAdapter().getCount());
        ((CheckBox) row(modes, 1).findViewById(R.id.mode_check)).performClick();
        // Row 1 is checked first, so checking row 0 shows the choice moving: only one mode stays
        // selected.
        CheckBox gradient = row(modes, 0).findViewById(R.id.mode_check);
        assertEquals("Gradient", gradient.getText().toString());
        gradient.performClick();
        // The latest write to the lamp must be Gradient's packet.
        assertArrayEquals(Host.packet(0x15, 0xFF, 0, 0, 0, 0, 0xFF, 0, 0, 0, 0, 0xFF), shadowOf(lamp).getLatestWrittenBytes());
        assertTrue(mode(0).selected);
        assertFalse(mode(1).selected);
        // The save is checked by waiting on mode.xml until it starts with an XML declaration and
        // marks Gradient selected.
        Host.await(() -> Host.file("mode.xml").startsWith("<?xml") && Host.file("mode.xml").contains("<LedMode isSelected=\"true\"><Name>Gradient"));

        // Binding the service anew must still leave mode 0 selected once its work settles.
        Host.bindService();
        Host.await(() -> mode(0).selected);
        assertTrue(mode(0).selected);
    }

    @Test
    public void aNewModeIsAddedSavedAndListed() throws Exception {
        BleModeSetActivity modes = modes();
        modes.findViewById(R.id.custom_mode_set).performClick();
        // The add button starts the editor with id -1 rather than a list position.
        Intent add = shadowOf(modes).getNextStartedActivity();
        assertEquals(-1, add.getIntExtra("Current_Mode_id", 0));
        ModeDetailSetActivity detail = addMode("Party");
        assertTrue(detail.isFinishing());
        // The four built-ins fill 0 to 3, so the first added mode is at index 4.
        LedMode party = mode(4);
        assertEquals("Party", party.name);
        assertEquals(Arrays.asList(0xFFFF0000), party.colors);
        assertEquals(3, party.speed);
        assertEquals(2, party.modeType);
        Host.await(() -> Host.file("mode.xml").contains("Party"));
        // onResume is called directly so the list is read again, now showing 5 rows instead of 4.
        modes.onResume();
        assertEquals(5, ((ListView) modes.findViewById(R.id.custom_mode_list)).getAdapter().getCount());
    }

    @Test
    public void aCheckedCustomModeIsResentWhenChangedAndItsSlotFallsBackWhenDeleted() {
        addMode("Party");
        // Marking Party both checked and as the phone mode sets up two later effects: a resend on
        // save and a fallback on delete.
        mode(4).selected = true;
        LedApplication.phoneModeName = "Party";
        ModeDetailSetActivity detail = detail(4);
        // Colour slot 1 gets list row 3, giving Party a second colour. Because Party is checked,
        // saving resends it to the lamp.
        pick(detail, ((android.view.ViewGroup) detail.findViewById(R.id.selected_color)).getChildAt(1), 3);
        detail.findViewById(R.id.mode_save).performClick();
        assertArrayEquals(Host.packet(0x24, 0xFF, 0, 0, 0, 0, 0xFF, 0, 0), shadowOf(lamp).getLatestWrittenBytes());

        detail = detail(4);
        // Deleting the phone mode takes the list back to 4 and resets phoneModeName to Gradient,
        // the first built-in.
        detail.findViewById(R.id.mode_clear).performClick();
        assertEquals(4, LedApplication.ledModes.size());
        assertEquals("Gradient", LedApplication.phoneModeName);
    }

    @Test
    public void builtInModesAreReadOnly() {
        BleModeSetActivity modes = modes();
        ((ListView) modes.findViewById(R.id.custom_mode_list)).performItemClick(null, 0, 0);
        // A list click opens the editor with the position as the mode id, here 0.
        assertEquals(0, shadowOf(modes).getNextStartedActivity().getIntExtra("Current_Mode_id", -1));
        ModeDetailSetActivity detail = detail(0);
        assertEquals("Gradient", ((TextView) detail.findViewById(R.id.select_name)).getText().toString());
        // A built-in's name cannot be edited, and it has no delete button.
        assertFalse(detail.findViewById(R.id.select_name).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.mode_clear).getVisibility());
    }

    @Test
    public void tenModesAreTheLimit() {
        // Adds M4 to M9: six modes on top of the four built-ins, exactly ten in all.
        for (int i = 4; i < 10; i++) {
            LedApplication.ledModes.add(new LedMode("M" + i, new ArrayList(Arrays.asList(0xFFFF0000)), 1, 1));
        }
        BleModeSetActivity modes = modes();
        modes.findViewById(R.id.custom_mode_set).performClick();
        assertEquals("At most 10 modes can be kept", ShadowToast.getTextOfLatestToast());
        // The add is refused, so no editor is started.
        assertEquals(null, shadowOf(modes).getNextStartedActivity());
    }

    @Test
    public void modeNameAndSaveRefusals() {
        ModeDetailSetActivity detail = detail(-1);
        // The 17 ASCII letters make 17 bytes, one over the limit.
        String[][] refusals = {{"", "The name is empty"}, {"ABCDEFGHIJKLMNOPQ", "The name is longer than 16 bytes"},
                {"Custom", "Enter a new name"}};
        for (String[] refusal : refusals) {
            rename(detail, refusal[0]);
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
            // After each refusal the rename popup stays open so another name can be tried.
            assertTrue(detail.renamePopup.isShowing());
        }
        rename(detail, "Flashing");
        detail.findViewById(R.id.mode_save).performClick();
        // A valid name alone is not enough: saving with no colour picked is refused.
        assertEquals("Choose at least one colour", ShadowToast.getTextOfLatestToast());
        pick(detail, ((android.view.ViewGroup) detail.findViewById(R.id.selected_color)).getChildAt(0), 0);
        detail.findViewById(R.id.mode_save).performClick();
        // Flashing is the second built-in's name, so the duplicate check rejects it and the list
        // stays at four.
        assertEquals("Flashing already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(4, LedApplication.ledModes.size());
    }

    @Test
    public void phoneSlotShowsAndSavesTheChosenMode() throws Exception {
        // The "Phone" extra makes the picker edit the phone slot.
        Intent intent = new Intent(Host.app(), ModeSelectListActivity.class).putExtra("Current_Mode_Select", "Phone");
        ModeSelectListActivity select = Robolectric.buildActivity(ModeSelectListActivity.class, intent).setup().get();
        Host.idle();
        TextView title = select.findViewById(R.id.flg_title);
        assertEquals("Phone mode: Gradient", title.getText().toString());
        ((ListView) select.findViewById(R.id.mode_select_list)).performItemClick(null, 1, 0);
        assertEquals("Phone mode: Flashing", title.getText().toString());
        select.findViewById(R.id.mode_select_save).performClick();
        assertEquals("Flashing", LedApplication.phoneModeName);
        assertTrue(select.isFinishing());
        // Waits until the saved file records Flashing as the phone slot's mode.
        Host.await(() -> Host.file("mode.xml").contains("<PhoneSettings isSelected=\"false\" selectedModeId=\"Flashing\""));
        assertTrue(Host.file("mode.xml").contains("selectedModeId=\"Flashing\""));
    }
}
