/*
 * Hands the owning BlueToothService to components that bind to it within the same process.
 */
package com.priridex.bleled.service;

import android.os.Binder;

/**
 * 用来在Activity与Service間传递数据
 */
public class LocalBinder extends Binder {

    final BlueToothService service;

    public LocalBinder(BlueToothService service) {
        this.service = service;
    }

    public BlueToothService getService() {
        return service;
    }

}
