/*
 * Asks the TopColorPickerView given at construction to redraw each time it runs, and holds no
 * other state.
 */
package com.priridex.bleled.common;

class TopColorPickerMoveRedraw implements Runnable {
    final TopColorPickerView picker;

    TopColorPickerMoveRedraw(TopColorPickerView pick) {
        picker = pick;
    }

    public void run() {
        // postInvalidate may be called from any thread, and the redraw then happens on the UI
        // thread.
        picker.postInvalidate();
    }
}
