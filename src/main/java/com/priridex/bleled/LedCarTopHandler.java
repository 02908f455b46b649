/*
 * Handler for the car-top page: a message whose what is 1 first copies the picker's static
 * selected color into the page, and every message then sends the command.
 */
package com.priridex.bleled;

import android.os.Handler;
import android.os.Message;

import com.priridex.bleled.common.TopColorPickerView;

class LedCarTopHandler extends Handler {
    final LedCarTopActivity owner;
    
    LedCarTopHandler(LedCarTopActivity owner) {
        this.owner = owner;
        
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1){
            owner.color = TopColorPickerView.selectedColor;
        }
        owner.sendCommand();
    }
}
