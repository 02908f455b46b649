/*
 * Actions for a single LED device, passed to the Bluetooth service keyed by the device name. The
 * connection state read from the device chooses the first menu label.
 */
package com.priridex.bleled.action;

import com.priridex.bleled.R;
import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.device.LedDevice;
import com.priridex.bleled.model.BaseModel;
import com.priridex.bleled.service.BlueToothService;

import java.util.ArrayList;

public class DeviceAction extends BaseAction {

    public DeviceAction(String name, String address, BlueToothService service) {
        super(name, address, service);
        type = 2;
    }

    @Override
    public void connect() {
        // The service is keyed by name here, not by the address field.
        service.connect(this.name);
    }

    @Override
    public void applyMode(BaseModel mode) {
        // Uses findDevice's result directly, so the name must match a device the service knows.
        service.findDevice(name).sendCommand(mode);
    }

    @Override
    public void rename(String newName) {
        service.writeToDevice(name, newName);
    }

    /**
     * Scans the saved devices in order and removes only the first entry whose address equals the
     * argument; the break stops the loop before the shifted indices are read.
     */
    public void removeSaved(String address, LedApplication application) {
        for (int i = 0; i < application.ledDevices.size(); i++) {
            if (address.equals(((LedDevice) application.ledDevices.get(i)).address)) {
                application.ledDevices.remove(i);
                break;
            }
        }
    }

    @Override
    public void delete() {
        // Disconnects first, then drops the saved entry, passing the name as the match key.
        service.disconnect(name);
        removeSaved(name, (LedApplication) service.getApplication());
    }

    @Override
    public void disconnect() {
        service.closeGatt(name);

    }

    @Override
    public boolean isConnected() {
        LedDevice device = service.findDevice(name);
        // Counts as connected only when connectState is exactly 2.
        return device.connectState == 2;

    }

    @Override
    public ArrayList getMenuItems() {
        ArrayList items = new ArrayList();
        int connectItem;
        // The first label toggles: "disconnect" while connected, "connect" otherwise, followed by
        // rename and delete.
        if (isConnected())
            connectItem = R.string.item_menu_disconnect;
        else
            connectItem = R.string.item_menu_connect;
        items.add(service.getString(connectItem));
        items.add(service.getString(R.string.item_menu_rename));
        items.add(service.getString(R.string.item_menu_delete));
        return items;
    }
}
