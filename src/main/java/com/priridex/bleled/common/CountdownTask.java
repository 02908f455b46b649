/*
 * Timer task that re-shows ToastHelper's shared toast on each tick, and cancels the toast and the
 * timer once the shared elapsed count passes maxDuration.
 */
package com.priridex.bleled.common;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final int maxDuration;
    CountdownTask(int max) {
        super();
        this.maxDuration = max;
    }

    @Override
    public void run() {
        // Adds 1000 on each one-second tick.
        ToastHelper.elapsedMillis += 1000;
        // With maxDuration 30000 the toast shows 30 times, and the 31st run sees 31000 and stops.
        if (ToastHelper.elapsedMillis > maxDuration) {
            ToastHelper.toast.cancel();
            ToastHelper.timer.cancel();
            ToastHelper.timer = null;
            return;
        }

        ToastHelper.toast.show();
    }
}
