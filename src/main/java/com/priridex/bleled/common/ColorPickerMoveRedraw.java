/*
 * Runnable that calls postInvalidate on its picker, which schedules a redraw from any thread.
 */
package com.priridex.bleled.common;

class ColorPickerMoveRedraw implements Runnable {

    final ColorPickerView colorPick;

    ColorPickerMoveRedraw(ColorPickerView pick) {
        colorPick = pick;
    }

    public void run() {
        colorPick.postInvalidate();
    }
}
