/*
 * Keeps the mode screen's service field in step with the binding: it is set from the LocalBinder
 * on connect and cleared on disconnect.
 */
package com.priridex.bleled;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priridex.bleled.service.LocalBinder;

class ModeServiceConnection implements ServiceConnection {

    final BleModeSetActivity activity;

    ModeServiceConnection(BleModeSetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to LocalBinder, so this works only with a service whose binder is of
        // that type.
        this.activity.service = ((LocalBinder) iBinder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.activity.service = null;
    }
}
