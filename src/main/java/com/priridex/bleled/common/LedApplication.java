/*
 * Process-wide state held in static fields: lists of modes, devices, groups and device actions,
 * plus several flags and mode names.
 */
package com.priridex.bleled.common;

import android.app.Application;

import java.util.ArrayList;

public class LedApplication extends Application {

    public static ArrayList ledModes = new ArrayList();

    public static ArrayList ledDevices = new ArrayList();

    public static ArrayList groups = new ArrayList();

    public static ArrayList deviceActions = new ArrayList();

    public static boolean isPhoneSelected = false;

    public static boolean isMsgSelected = false;

    /**
     * MotionColorListener checks this flag before it sends any command to the devices.
     */
    public static boolean isSensorActive = false;

    public static boolean isAutoSave = true;



    public static String phoneModeName = null;

    public static String msgModeName = null;

    public static void setLedDevices(ArrayList list) {
        // Each setter ignores null and refills the existing list in place, so anyone holding a
        // reference to the list sees the new contents.
        if (list == null) return;
        ledDevices.clear();
        ledDevices.addAll(list);
    }

    public static void setGroups(ArrayList list) {
        if (list == null) return;
        groups.clear();
        groups.addAll(list);
    }

    public static void setLedModes(ArrayList list) {
        if (list == null) return;
        ledModes.clear();
        ledModes.addAll(list);
    }
}
