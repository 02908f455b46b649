/*
 * Actions for a saved group of LED devices, keyed by the group's address value. Connect,
 * disconnect and the connected check go to the service's group methods. applyMode reaches the
 * member devices itself.
 */
package com.priridex.bleled.action;

import com.priridex.bleled.R;
import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.device.LedDevice;
import com.priridex.bleled.model.BaseModel;
import com.priridex.bleled.model.DeviceGroup;
import com.priridex.bleled.service.BlueToothService;

import java.util.ArrayList;

public class GroupAction extends BaseAction {

    public GroupAction(String name, String address, BlueToothService service) {
        super(name, address, service);
        type = 1;
    }

    @Override
    public void connect() {
        // The group is identified by address, not by name.
        service.connectGroup(address);
    }

    @Override
    public void applyMode(BaseModel mode) {
        // Looks up the members on every call, so membership changes show up on the next apply.
        ArrayList devices = AppHelper.getGroupDevices(address);
        for (int i = 0; i < devices.size(); i++) {
            LedDevice device = (LedDevice) devices.get(i);
            // only devices in connected state (2) receive the command
            if (device.connectState == 2) {
                device.sendCommand(mode);
            }
        }
    }

    @Override
    public void rename(String newName) {

    }

    /**
     * Removes only the first saved group whose name equals the argument; break stops the scan once
     * the list has shifted.
     */
    public void removeSaved(String name, LedApplication application) {
        for (int i = 0; i < application.groups.size(); i++) {
            if (name.equals(((DeviceGroup) application.groups.get(i)).name)) {
                application.groups.remove(i);
                break;
            }
        }
    }

    @Override
    public void delete() {
        // Passes address as the name key and only removes the saved group entry; no disconnect
        // call is made here.
        removeSaved(address, (LedApplication)service.getApplication());

    }

    @Override
    public void disconnect() {
        service.disconnectGroup(address);
    }

    @Override
    public boolean isConnected() {
        return service.isGroupConnected(address);
    }

    @Override
    public ArrayList getMenuItems() {
        // A fixed set of four labels, whatever the connection state, unlike the device menu.
        ArrayList items = new ArrayList();
        items.add(service.getString(R.string.item_menu_connect));
        items.add(service.getString(R.string.item_menu_disconnect));
        items.add(service.getString(R.string.item_menu_edit));
        items.add(service.getString(R.string.item_menu_delete));
        return items;
    }
}
