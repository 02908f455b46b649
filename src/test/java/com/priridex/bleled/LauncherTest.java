/*
 * Checks the launcher's first screen on a freshly reset Host. Host.launch opens
 * BleDevicesActivity, whose device grid starts empty while its service field is already set. Its
 * menu shows Scan, hides Stop and titles the group item "Group".
 */
package com.priridex.bleled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        // Reset before each test so state left by another test cannot change the launch.
        Host.reset();
    }

    @Test
    public void launcherOpensWithItsGridAndMenu() {
        BleDevicesActivity activity = Host.launch().get();
        GridView grid = activity.findViewById(R.id.bleListView);
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(activity.service != null);
        Menu menu = Host.menu(activity);
        assertTrue(menu.findItem(R.id.menu_scan).isVisible());
        assertTrue(!menu.findItem(R.id.menu_stop).isVisible());
        assertEquals("Group", menu.findItem(R.id.menu_group).getTitle().toString());
    }
}
