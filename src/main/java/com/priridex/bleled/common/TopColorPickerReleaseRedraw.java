/*
 * Requests a redraw of the TopColorPickerView passed in at construction on every run, and keeps no
 * other state.
 */
package com.priridex.bleled.common;

class TopColorPickerReleaseRedraw implements Runnable {
    final TopColorPickerView picker;

    TopColorPickerReleaseRedraw(TopColorPickerView pick) {
        this.picker = pick;
    }

    public void run() {
        // postInvalidate may be called from any thread, and the view redraws on the UI thread.
        picker.postInvalidate();
    }
}
