/*
 * Static lookups over the shared lists in LedApplication: an action by name and type, a device by
 * address, a group by name, and the live devices of a group. It also returns localized menu labels
 * from string resources.
 */
package com.priridex.bleled.common;

import com.priridex.bleled.R;
import com.priridex.bleled.action.BaseAction;
import com.priridex.bleled.device.LedDevice;
import com.priridex.bleled.model.DeviceGroup;

import java.util.ArrayList;

public class AppHelper {

    /**
     * The label getters call getString on this instance, so it must hold the application before
     * they run; the lists reached through it are LedApplication's static fields.
     */
    public static LedApplication app;

    /**
     * Linear scan that returns the first action whose name and type both match, or null; every
     * stored action's name must be non-null because equals is called on it.
     */
    public static BaseAction findDeviceAction(int type, String name) {
        int i = 0;
        while (true) {
            if (i < app.deviceActions.size()) {
                BaseAction local = (BaseAction) app.deviceActions.get(i);
                if (local.name.equals(name) && local.type == type) {
                    return local;
                }
            } else {
                return null;
            }
            ++i;
        }
    }

    /**
     * Returns the first device whose address equals the argument, or null when none does or the
     * list is empty.
     */
    public static LedDevice findLedDevice(String address) {
        int i = 0;
        while (true) {
            if (i < app.ledDevices.size()) {
                LedDevice device = (LedDevice) app.ledDevices.get(i);
                if (device.address.equals(address)) {
                    return device;
                }
                ++i;
            } else {
                return null;
            }
        }
    }

    public static String getConnectString() {
        return app.getString(R.string.item_menu_connect);
    }

    public static DeviceGroup findGroup(String name) {
        ArrayList groups = app.groups;
        int i = 0;
        while (true) {
            if (i < groups.size()) {
                DeviceGroup local = (DeviceGroup) groups.get(i);
                // Calling equals on the argument lets a stored group have a null name, but the
                // name passed in must not be null.
                if (name.equals(local.name)) {
                    return local;
                }
            } else {
                return null;
            }
            ++i;
        }
    }

    public static String getDeleteString() {
        return app.getString(R.string.item_menu_delete);
    }

    public static String getDisconnectString() {
        return app.getString(R.string.item_menu_disconnect);
    }

    public static ArrayList getGroupDevices(String name) {
        ArrayList devices = new ArrayList();
        ArrayList groups = app.groups;
        for (int i = 0; i < groups.size(); i++) {
            if (!name.equals(((DeviceGroup) groups.get(i)).name)) {
                continue;
            }
            // 只取第一个同名分组中仍在设备列表里的设备
            for (int j = 0; j < ((DeviceGroup) groups.get(i)).devices.size(); j++) {
                // Each member is resolved by address to the instance held in ledDevices, so the
                // result holds those objects and drops members that are no longer listed.
                LedDevice local = findLedDevice(((LedDevice) ((DeviceGroup) groups.get(i)).devices.get(j)).address);
                if (local != null) {
                    devices.add(local);
                }
            }
            break;
        }
        return devices;
    }

    public static String getEditString() {
        return app.getString(R.string.item_menu_edit);
    }

    public static String getRenameString() {
        return app.getString(R.string.item_menu_rename);
    }
}
