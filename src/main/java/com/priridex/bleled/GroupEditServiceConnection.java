/*
 * Stores the BlueToothService taken from the local binder in the group editor's service field when
 * binding completes, and sets it back to null when the connection drops, so the field is null
 * before connection and after a drop.
 */
package com.priridex.bleled;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priridex.bleled.service.LocalBinder;

class GroupEditServiceConnection implements ServiceConnection {
    final GroupEditActivity owner;
    
    GroupEditServiceConnection(GroupEditActivity owner) {
        this.owner = owner;
        
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
        LocalBinder binder = (LocalBinder)rawBinder;
        owner.service = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        owner.service = null;
    }
}
