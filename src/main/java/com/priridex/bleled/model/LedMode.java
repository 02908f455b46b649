package com.priridex.bleled.model;

import java.util.ArrayList;

public class LedMode {
    public String name;
    public ArrayList colors;
    public int count;
    public int brightness;
    public boolean selected;

    public LedMode() {
        name = "";
        colors = new ArrayList(3);
        count = 1;
        brightness = 0;
        selected = false;
    }

    /**
     * Colors are copied into a new list, so later changes to the caller's list do not affect this
     * mode.
     */
    public LedMode(String name, ArrayList colors, int count, int brightness) {
        this.name = "";
        this.colors = new ArrayList(3);
        this.count = 1;
        this.brightness = 0;
        this.selected = false;
        this.name = name;
        this.count = count;
        this.brightness = brightness;
        this.colors.clear();
        this.colors.addAll(colors);
    }
}
