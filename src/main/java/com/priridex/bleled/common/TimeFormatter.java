package com.priridex.bleled.common;

/*
 * Formats a time stamp, given in milliseconds, as mm:ss with leading zeroes for both minutes and seconds.
 * Ex mm: '08', ss: '02' -> 08:02
 */
public class TimeFormatter {
    public static String formatDuration(int milliseconds) {
        int seconds = milliseconds / 1000;

        int s = seconds % 60;
        // Minutes do not wrap at an hour. Ex: 3725000 ms is 3725 s, which gives 62:05.
        int m = seconds / 60;

        return (m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s);
    }
}
