/*
 * A saved lighting mode: a label, its colors, a speed, a mode type and a selected flag.
 */
package com.priridex.bleled.model;

import java.util.ArrayList;

public class LedMode {
    public String name;
    public ArrayList colors;
    public int speed;
    public int modeType;
    public boolean selected;

    public LedMode() {
        name = "";
        colors = new ArrayList(3);
        speed = 1;
        modeType = 0;
        selected = false;
    }

    public LedMode(String name, ArrayList colors, int speed, int modeType) {
        // Copies the caller's colors into a fresh list, so later changes to that list do not reach
        // this mode.
        this.colors = new ArrayList(3);
        this.selected = false;
        this.name = name;
        this.speed = speed;
        this.modeType = modeType;
        this.colors.addAll(colors);
    }
}
