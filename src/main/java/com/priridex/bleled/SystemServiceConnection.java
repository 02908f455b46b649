/*
 * Links the system settings screen to its local service. On connect it stores the service and
 * syncs the toggles; on disconnect it clears the field.
 */
package com.priridex.bleled;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priridex.bleled.service.LocalBinder;

class SystemServiceConnection implements ServiceConnection {

    final BleSystemSetActivity activity;

    SystemServiceConnection(BleSystemSetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.service = ((LocalBinder) iBinder).getService();
        // The toggles are synced only after the field is assigned, so that call sees the bound
        // service.
        this.activity.syncToggles();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.activity.service = null;
    }
}
