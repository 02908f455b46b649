/*
 * Shows toasts from string resources, either once or re-shown every second for 30 seconds by a
 * CountdownTask. toast, timer and elapsedMillis are static state shared with that task.
 */
package com.priridex.bleled.common;

import android.content.Context;
import android.widget.Toast;

import java.util.Timer;

public class ToastHelper {
    static Toast toast;
    static Timer timer;
    static int elapsedMillis;

    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public static void startTimer(int maxDuration) {
        elapsedMillis = 0;
        timer = new Timer();

        // A zero delay makes the first tick run immediately.
        timer.schedule(new CountdownTask(maxDuration), 0, 1000);
    }

    public static void showToast(Context ctx, int messageResId) {
        showTimedToast(ctx, messageResId, 0);
    }

    public static void showTimedToast(Context ctx, int messageResId, int duration) {
        // Stops any earlier repeating toast before the new one is shown.
        if (timer != null) {
            timer.cancel();
            toast.cancel();
        }

        if (duration == 0) {
            Toast.makeText(ctx, ctx.getResources().getString(messageResId), Toast.LENGTH_SHORT).show();
        } else {
            // keep re-showing the toast every second for 30 seconds
            toast = Toast.makeText(ctx, ctx.getResources().getString(messageResId), Toast.LENGTH_SHORT);
            // Every nonzero duration reaches this call, and the limit is 30000 ms whatever that
            // value is.
            ToastHelper.startTimer(30000);
        }
    }
}
