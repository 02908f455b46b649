/*
 * Static builders for color lists, speed choices and the built-in mode set. Every builder returns
 * a new list on each call, so modes never share one.
 */
package com.priridex.bleled.model;

import com.priridex.bleled.R;
import com.priridex.bleled.common.LedApplication;

import java.util.ArrayList;

public class ModeFactory {

    /**
     * Twelve colors, each with a full 0xff alpha byte.
     */
    public static ArrayList colorPalette() {
        ArrayList colors = new ArrayList();
        colors.add(0xffff0000);
        colors.add(0xffff8000);
        colors.add(0xffffff00);
        colors.add(0xff00ff00);
        colors.add(0xff00ffff);
        colors.add(0xff0000ff);
        colors.add(0xffff00ff);
        colors.add(0xff80ff00);
        colors.add(0xff00ff80);
        colors.add(0xff0080ff);
        colors.add(0xff8000ff);
        colors.add(0xffff0080);
        return colors;
    }

    /**
     * Replaces the list with four built-in modes. The RGB and white sets each appear with speed 4
     * and modeType 1 or 2.
     */
    public static void loadDefaultModes(LedApplication application) {
        // The labels come from string resources, so the mode names follow the app's locale.
        String mode1 = application.getString(R.string.default_mode_flashing);
        String mode2 = application.getString(R.string.default_mode_gradient);
        String mode3 = application.getString(R.string.default_mode_radmom_flashing);
        String mode4 = application.getString(R.string.default_mode_radom_gradient);
        // Pairs each label with a modeType: the gradient labels use 1 and the flashing labels use
        // 2, all with speed 4.
        LedMode mode = new LedMode(mode2, rgbColors(), 4, 1);
        LedMode mode11 = new LedMode(mode1, rgbColors(), 4, 2);
        LedMode mode23 = new LedMode(mode4, whiteColors(), 4, 1);
        LedMode mode12 = new LedMode(mode3, whiteColors(), 4, 2);
        // Clears first, so any user-made modes in the list are discarded.
        application.ledModes.clear();
        application.ledModes.add(mode);
        application.ledModes.add(mode11);
        application.ledModes.add(mode23);
        application.ledModes.add(mode12);
        // Both the message and the phone mode names start as the gradient label.
        application.msgModeName = mode2;
        application.phoneModeName = mode2;
    }

    public static ArrayList rgbColors() {
        ArrayList colors = new ArrayList();
        colors.add(0xffff0000);
        colors.add(0xff00ff00);
        colors.add(0xff0000ff);
        return colors;
    }

    public static ArrayList whiteColors() {
        ArrayList colors = new ArrayList();
        colors.add(0xffffffff);
        colors.add(0xffffffff);
        colors.add(0xffffffff);
        return colors;
    }

    public static ArrayList speedLevels() {
        ArrayList values = new ArrayList();
        // Yields the integers 1 to 10 inclusive.
        for (int i = 1; i < 11; i++)
            values.add(i);
        return values;
    }
}
