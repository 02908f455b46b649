package com.priridex.bleled;

import android.view.MotionEvent;
import android.view.View;

class ColorSliderTouchListener implements View.OnTouchListener {
    final LedCarTopActivity activity;

    ColorSliderTouchListener(LedCarTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        // Horizontal touch position as a fraction of the view width: x is already relative to the
        // view, and a drag past either end counts as that end.
        float ratio = Math.max(0F, Math.min(1F, x / view.getWidth()));
        // Scaled to 0-255 and moved into bits 16-23, with the lower bytes zero. Example: ratio 0.5
        // gives 127, so 0x7F0000. Every touch event sends a packet.
        this.activity.color = ((int)(ratio * 255.0F) << 16);
        this.activity.sendCommand();
        return true;
    }
}
