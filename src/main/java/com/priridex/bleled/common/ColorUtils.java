/*
 * Colour helpers: a random opaque colour, and a scaled and brightened shade of a colour.
 */
package com.priridex.bleled.common;

import android.graphics.Color;
import android.util.Log;

public class ColorUtils {

    // 随机颜色
    public static int randomColor() {
        // Math.random() is always below 1, so each channel ends up between 0 and 254.
        return Color.argb(255, (int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255));
    }

    public static int shadeColor(int color, double darkfactor) {
        int R = Color.red(color);
        int G = Color.green(color);
        int B = Color.blue(color);

        R = (int) (R * darkfactor);
        G = (int) (G * darkfactor);
        B = (int) (B * darkfactor);

        // 任一分量不为0时，非0分量各加亮30
        if (R >= 1 || G >= 1 || B >= 1) {
            R = R < 1 ? 0 : R + 30;
            G = G < 1 ? 0 : G + 30;
            B = B < 1 ? 0 : B + 30;
            color = Color.argb(255, R > 255 ? 255 : R, G > 255 ? 255 : G, B > 255 ? 255 : B);

        } else {
            color = Color.argb(255, 30, 30, 30);
        }
        // Example: 0xFF8040 with factor 0.5 gives 127, 64, 32, then 157, 94, 62, so the word
        // 0xFF9D5E3E is shifted to 0x9D5E3E00; if every channel is 0, the result is 0x1E1E1E00.
        color = color << 8;
        Log.e("proofColor", Integer.toHexString(color));
        return color;
    }
}
