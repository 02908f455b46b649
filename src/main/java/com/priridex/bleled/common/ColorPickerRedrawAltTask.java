package com.priridex.bleled.common;

class ColorPickerRedrawAltTask implements Runnable {
    final TopColorPickerView picker;

    ColorPickerRedrawAltTask(TopColorPickerView tcpv) {
        this.picker = tcpv;
    }

    public void run() {
        // postInvalidate may be called from any thread, and the view redraws on the UI thread.
        picker.postInvalidate();
    }
}
