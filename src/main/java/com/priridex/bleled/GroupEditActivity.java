/*
 * Creates a device group, or edits one in the shared LedApplication.groups list, as chosen by the
 * GROUP_ID extra, where -1 means a new group. onCreate finds the views, then loadGroup fills items
 * with one DeviceSelection per known device, pre-selecting those whose address matches a member,
 * and the adapter shows that list. The check-all box, the class filtering and save all work on
 * items. save rejects a name held by another group, stores the group, asks the bound
 * BlueToothService to persist devices and closes the screen.
 */
package com.priridex.bleled;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.device.LedDevice;
import com.priridex.bleled.model.DeviceGroup;
import com.priridex.bleled.model.DeviceSelection;
import com.priridex.bleled.service.BlueToothService;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupEditActivity extends BaseActivity {
    private LedApplication app;
    /**
     * This is the same list object as LedApplication.groups, so the add and set calls in save
     * change the app-wide groups directly.
     */
    public ArrayList groupList;
    /**
     * Holds one entry per device shown in the list. The adapter, the check-all state and save all
     * read it, and removeMismatchedItems may shrink it to devices of one class.
     */
    public ArrayList items = new ArrayList();
    EditText nameEdit;
    private CheckBox checkAllBox;
    private Button saveButton;
    private Button cancelButton;
    private ListView itemList;
    /**
     * Index into groupList of the group being edited, or -1 for a new group; isNameAvailable also
     * uses it to ignore the group's own name.
     */
    private int groupId;
    private String groupName;
    /**
     * Starts null and save calls it, so the service connection must have set it before save runs.
     */
    BlueToothService service = null;
    /**
     * True while items holds only devices of the first selected device's class;
     * removeMismatchedItems uses it to filter just once and to rebuild the full list after every
     * selection is cleared.
     */
    private boolean filtered = false;

    private ServiceConnection connection = new GroupEditServiceConnection(this);
    private View.OnClickListener clickListener = new GroupEditClickListener(this);
    BaseAdapter adapter = new GroupDeviceAdapter(this);

    /**
     * Each known device is added exactly once, and membership is matched by address rather than by
     * object. Example: devices A, B, C and members [C] give items A unselected, B unselected, C
     * selected. The method ends with refreshCheckAll so the box reflects the preloaded selections,
     * which needs checkAllBox already found.
     */
    private void loadGroup(int groupId){
        if(groupId == -1){//新建群组
            groupName = "Group";
            nameEdit.setText(groupName);
            for (int i = 0; i < LedApplication.ledDevices.size(); i++) {
                LedDevice device = (LedDevice) LedApplication.ledDevices.get(i);
                items.add(new DeviceSelection(device, false));
            }
        }else{//查看修改群组
            groupName = ((DeviceGroup)groupList.get(groupId)).name;
            nameEdit.setText(groupName);

            ArrayList members = ((DeviceGroup)groupList.get(groupId)).devices;
            for (int i = 0; i < LedApplication.ledDevices.size(); i++) {
                LedDevice device = (LedDevice) LedApplication.ledDevices.get(i);
                boolean selected = false;
                for (int j = 0; j < members.size(); j++) {
                    if (device.address.equals(((LedDevice)members.get(j)).address)) {
                        items.add(new DeviceSelection(device, true));
                        selected = true;
                        break;
                    }
                }

                if (!selected) {
                    items.add(new DeviceSelection(device, false));
                }
            }
        }
        refreshCheckAll();
    }

    void setAllChecked(boolean check) {
        for (int i = 0; i < items.size(); i++) {
            ((DeviceSelection)items.get(i)).selected = check;
        }
    }

    /**
     * A name counts as taken only when a group at another index has it, so an edited group may
     * keep its own name; with groupId -1 any match counts. Example: groups ["Hall", "Desk"] while
     * editing index 1 give true for "Desk" and false for "Hall".
     */
    private boolean isNameAvailable(String newName) {
        for (int i = 0; i < groupList.size(); i++) {
            if (!newName.equals(((DeviceGroup)groupList.get(i)).name))
                continue;
            if (i != groupId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the devices of the selected items in list order.
     */
    final ArrayList getSelectedDevices() {
        ArrayList devices = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            if (((DeviceSelection)items.get(i)).selected) {
                devices.add(((DeviceSelection)items.get(i)).device);
            }
        }
        return devices;
    }

    /**
     * The group is built before the name check but is stored only if the name is free. A new group
     * is appended, and an existing one replaces its entry at groupId, keeping its position. On a
     * clash a toast shows the name followed by the info_mode_exist text, and the screen stays
     * open.
     */
    final void save() {
        DeviceGroup group = new DeviceGroup(nameEdit.getText().toString(), getSelectedDevices());
        if (groupId == -1) {
            if (isNameAvailable(nameEdit.getText().toString())) {
                groupList.add(group);
                service.startDeviceSaveThread();
                finish();
            }else{
                Toast.makeText(this, nameEdit.getText().toString() + getResources().getString(R.string.info_mode_exist), Toast.LENGTH_SHORT).show();
            }
        } else if (isNameAvailable(nameEdit.getText().toString())) {
            groupList.set(groupId, group);
            service.startDeviceSaveThread();
            finish();
        }else{
            Toast.makeText(this, nameEdit.getText().toString() + getResources().getString(R.string.info_mode_exist), Toast.LENGTH_SHORT).show();
        }

    }

    private void bindBluetoothService() {
        Intent bleService = new Intent(this, BlueToothService.class);
        bindService(bleService, this.connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Checks the box only when every item is selected, which also holds for an empty list. Enables
     * it only when every device has the same runtime class, compared by class name. Example: two
     * Led1Device items and one Led2Device item leave the box disabled.
     */
    public void refreshCheckAll() {
        boolean allChecked = true;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            if (((DeviceSelection)iterator.next()).selected)
                continue;
            allChecked = false;
            break;
        }

        checkAllBox.setChecked(allChecked);

        // "check all" is only allowed when every device is of the same type
        if(items.size() > 1){
            String deviceType = ((DeviceSelection)items.get(0)).device.getClass().getName();

            int i = 1;
            while (i < items.size()) {
                if (!deviceType.equals(((DeviceSelection) items.get(i)).device.getClass().getName())) {
                    checkAllBox.setEnabled(false);
                    return;
                }
                i++;
            }
        }
        checkAllBox.setEnabled(true);
    }

    /**
     * Filters by the first selected item in list order. With nothing selected it rebuilds the
     * full, unselected list, unless the list already has as many entries as there are known
     * devices. With a selection it removes every item of another class, and does so once until the
     * selections are cleared again.
     */
    public void removeMismatchedItems() {
        LedDevice chosenDevice = null;

        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            DeviceSelection device = (DeviceSelection)iterator.next();
            if (device.selected) {
                chosenDevice = device.device;
                break;
            }
        }

        if (chosenDevice == null) {
            if (items.size() == LedApplication.ledDevices.size()) {
                return;
            }
            items.clear();
            for (int i = 0; i < LedApplication.ledDevices.size(); i++) {
                LedDevice device = (LedDevice) LedApplication.ledDevices.get(i);
                items.add(new DeviceSelection(device, false));
            }
            filtered = false;
        }else if (filtered) {
            return;
        }else {
            String deviceType = chosenDevice.getClass().getName();
            for (int i = 0; i < items.size(); i++) {
                if (!deviceType.equals(((DeviceSelection)items.get(i)).device.getClass().getName())) {
                    // Stepping i back after the remove keeps the next item, which has shifted into
                    // index i, from being skipped.
                    items.remove(i);
                    i--;
                }
            }
            filtered = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.group_pop_window);
        app = (LedApplication) getApplication();
        groupList = LedApplication.groups;
        // The -1 default, used when no GROUP_ID extra is given, means a new group.
        groupId = getIntent().getIntExtra("GROUP_ID", -1);

        nameEdit = (EditText) findViewById(R.id.group_name);
        nameEdit.setCursorVisible(false);
        nameEdit.setOnClickListener(this.clickListener);


        checkAllBox = (CheckBox) findViewById(R.id.checkAll);
        saveButton = (Button) findViewById(R.id.group_save);
        cancelButton = (Button) findViewById(R.id.group_cancel);

        checkAllBox.setOnClickListener(this.clickListener);
        saveButton.setOnClickListener(this.clickListener);
        cancelButton.setOnClickListener(this.clickListener);

        // Runs after nameEdit and checkAllBox are found, because it writes the name and calls
        // refreshCheckAll.
        loadGroup(groupId);

        itemList = (ListView) findViewById(R.id.group_item_list);
        itemList.setAdapter(adapter);
        bindBluetoothService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the service binding made in onCreate.
        unbindService(connection);
    }
}
