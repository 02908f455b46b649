/*
 * Switches the device or group on for the led_on view and off for any other clicked view.
 */
package com.priridex.bleled;

import android.view.View;

class LedNoRgbPowerListener implements View.OnClickListener {
    final LedNoRgbActivity activity;

    LedNoRgbPowerListener(LedNoRgbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.device.setPower(view.getId() == R.id.led_on);
    }
}
