/*
 * Common contract for a device or group entry the user acts on. It holds a display name, an
 * address and the Bluetooth service that subclasses call to connect, apply a mode, rename, delete,
 * disconnect and build menu labels.
 */
package com.priridex.bleled.action;

import com.priridex.bleled.model.BaseModel;
import com.priridex.bleled.service.BlueToothService;

import java.util.ArrayList;

public abstract class BaseAction {
    /**
     * Set by subclass constructors: groups use 1, single devices use 2.
     */
    public int type;
    public BlueToothService service;
    public String name;
    public String address;

    public BaseAction(String name, String address, BlueToothService service) {
        this.name = name;
        this.address = address;
        this.service = service;
    }

    public abstract void connect();

    public abstract void applyMode(BaseModel mode);

    public abstract void rename(String name);

    public abstract void delete();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract ArrayList getMenuItems();

}
