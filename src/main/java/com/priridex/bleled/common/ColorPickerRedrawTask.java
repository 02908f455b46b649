package com.priridex.bleled.common;

class ColorPickerRedrawTask implements Runnable {
    final TopColorPickerView picker;

    ColorPickerRedrawTask(TopColorPickerView tcpv) {
        picker = tcpv;
    }

    public void run() {
        // postInvalidate may be called from any thread, and the redraw then happens on the UI
        // thread.
        picker.postInvalidate();
    }
}
