/*
 * Command payload for an LED: a mode code, color settings, speed, index, an enabled flag and a
 * list of int colors. Instances are built with defaults, with one chosen color, or from a saved
 * LedMode.
 */
package com.priridex.bleled.model;

import java.util.ArrayList;

public class LedEffect extends BaseModel {
    /**
     * Mode codes stored in the mode byte. They are static but not final, so they can be
     * reassigned.
     */
    public static byte MODE_OFF = 0;
    public static byte MODE_FLASH = 2;
    public static byte MODE_GRADIENT = 3;
    public static byte MODE_RANDOM_FLASH = 4;
    public static byte MODE_RANDOM_GRADIENT = 5;
    public static byte MODE_SOLID = 7;
    public static byte MODE_EXPLODE = 1;
    public static byte MODE_FADE = 6;
    public static byte MODE_JUMP = 8;

    public byte mode;
    public byte colorMode;
    public byte colorCount;
    public byte speed;
    public byte index;
    public boolean enabled;
    public ArrayList colors;

    /**
     * Defaults to mode off with 0xffffffff in slot 0 and zero in slots 1 and 2, so the list always
     * holds three colors.
     */
    public LedEffect() {
        mode = MODE_OFF;
        colorMode = 1;
        colorCount = 1;
        speed = 0;
        index = 0;
        enabled = false;
        colors = new ArrayList();
        colors.add(0xffffffff);
        colors.add(0x00000000);
        colors.add(0x00000000);
    }

    /**
     * Same defaults as the no-argument form, but with the given color in slot 0.
     */
    public LedEffect(int color) {
        mode = MODE_OFF;
        colorMode = 1;
        colorCount = 1;
        speed = 0;
        index = 0;
        enabled = false;
        colors = new ArrayList();
        colors.add(color);
        colors.add(0x00000000);
        colors.add(0x00000000);
    }

    /**
     * Takes mode from modeType and colorMode from speed. Values above 127 wrap when cast to byte.
     */
    public LedEffect(LedMode mode, int index) {
        enabled = false;
        colors = new ArrayList();
        this.mode = (byte) mode.modeType;
        colorMode = (byte) mode.speed;
        // colorCount follows the mode's list size, and the list is not padded to three.
        colorCount = (byte) mode.colors.size();
        speed = 0;
        this.index = (byte) index;
        for (int i = 0; i < mode.colors.size(); i++)
            colors.add(((Integer) mode.colors.get(i)).intValue() << 8);
    }

    /**
     * Overwrites slot 0; on an effect built from a mode with no colors this throws
     * IndexOutOfBoundsException.
     */
    public void setFirstColor(int color) {
        colors.set(0, color);
    }
}
