/*
 * Lists the known LED groups and devices in a grid, lets the user scan for Bluetooth LE devices,
 * and opens a control page for the chosen entry. onCreate clears the application-wide device,
 * group and action lists, checks that Bluetooth exists and is on, builds the grid, binds
 * BlueToothService and registers a receiver for its broadcasts. Each onResume rebuilds the grid
 * from those shared lists, groups first, and connectSelected relies on that order to tell a group
 * from a device by position. A scan request goes through the location permission helper; each
 * started scan posts a stop task ten seconds ahead and swaps the scan and stop menu items.
 */
package com.priridex.bleled;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.priridex.bleled.action.BaseAction;
import com.priridex.bleled.action.DeviceAction;
import com.priridex.bleled.action.GroupAction;
import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.common.ToastHelper;
import com.priridex.bleled.device.LedDevice;
import com.priridex.bleled.device.Led1Device;
import com.priridex.bleled.device.Led2Device;
import com.priridex.bleled.device.Led5Device;
import com.priridex.bleled.device.LedGroup;
import com.priridex.bleled.service.BlueToothService;
import permission.PermissionRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Its listeners and callbacks are separate classes built with this activity, so the
 * package-visible fields below are the state they share with it.
 */
public class BleDevicesActivity extends Activity {
    // tag
    final String TAG =  BleDevicesActivity.class.getSimpleName();

    // bluetooth adapter
    BluetoothAdapter bluetoothAdapter = null;
    /**
     * Also used by onDestroy to stop a scan that is still running when the screen closes.
     */
    BluetoothLeScanner leScanner = null;

    // device menu
    ArrayAdapter menuAdapter;
    /**
     * Menu entries of the last long-tapped action, shown through menuAdapter by showDeviceMenu.
     */
    ArrayList menuItems;
    /**
     * The chosen grid entry; showRenameDialog starts the rename field from its address.
     */
    BaseAction selectedItem;
    /**
     * Index into deviceItemList; values below groups.size() are groups, because refreshDeviceList
     * adds every group before any device.
     */
    int selectedPosition;

    // service
    BlueToothService service = null;

    // app
    private LedApplication app;

    /**
     * Created in onCreate; setScanning posts the delayed StopScanTask on it.
     */
    private Handler handler;

    // data structure
    private ArrayList bleDevices;
    /**
     * The same list object as LedApplication.groups, not a copy, so it always shows that list's
     * current contents.
     */
    ArrayList groups;

    // layout
    private ArrayList deviceItems;
    /**
     * The same object as LedApplication.deviceActions; it runs parallel to deviceItems entry for
     * entry, so one grid position indexes both.
     */
    ArrayList deviceItemList;
 
    // views
    private GridView deviceGrid;

    // parameters
    int menuIndex;
    /**
     * True between a started and a stopped scan; onCreateOptionsMenu shows the stop item while it
     * holds, and onDestroy stops a scan still running.
     */
    boolean scanning;
    String newName = null;
    /**
     * Backs the grid with deviceItems; refreshDeviceList calls notifyDataSetChanged after
     * rebuilding that list.
     */
    private SimpleAdapter gridAdapter;
    /**
     * Set when connectSelected handles a device; it stays true when a connection is started and is
     * cleared only when the device is already connected.
     */
    boolean connectPending = false;
    /**
     * When true, onPause asks the service to start its device save thread.
     */
    boolean savePending = false;

    // register receiver for BLE actions callbacks
    private final BroadcastReceiver stateReceiver = new DeviceStateReceiver(this);

    /**
     * Passed to both startScan and stopScan; stopScan needs the same callback instance that
     * started the scan.
     */
    ScanCallback scanCallback = new LeScanCallbackImpl(this);

    /**
     *  Select different control page for different device
     */
    private Class activityFor(LedDevice selectedItem) {
        if (selectedItem instanceof Led5Device) {
            return LedCarTopActivity.class;
        } else if (selectedItem instanceof Led1Device) {
            return LedNoRgbActivity.class;
        } else if (selectedItem instanceof Led2Device) {
            return LedNoRgbActivity.class;
        }
        // Any type not matched above, including a null device, gets the generic connect page.
        return BleDeviceConnectActivity.class;
    }

    /**
     *  On long tap menu
     */
    void showDeviceMenu(int position) {
        // The entries come from the action at that position, so each grid entry can supply its own
        // menu.
        menuItems = ((BaseAction) deviceItemList.get(position)).getMenuItems();
        menuAdapter = new ArrayAdapter(this, R.layout.list_menu_item, R.id.menu_item, menuItems);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(menuAdapter, menuClickListener);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog at the bottom-left and applies alpha 0.7 to the whole dialog window,
        // list included.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.7f; // semi-transparent
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Request the location permission, then start or stop the scan.
     */
    final void checkPermissionAndScan(boolean enable) {
        LocationPermissions.requestLocation(this, enable);
    }

    /**
     * Handles clicks in the device menu dialog.
     */
    DialogInterface.OnClickListener menuClickListener = new DeviceActionDialogListener(this);

    /**
     * Call back classes for rename dialog
     */
    private View.OnClickListener buttonClickListener = new DeviceRenameClickListener(this);

    /**
     * Views of the rename dialog.
     */
    EditText nameEdit;
    PopupWindow renamePopup;

    /**
     * Each action listed here must be sent by the service to reach stateReceiver; the receiver is
     * unregistered in onDestroy.
     */
    private void registerStateReceiver(){
        IntentFilter filter = new IntentFilter("com.priridex.bleled.ACTION_WRITE_DATA_AVAILABLE");
        filter.addAction(BlueToothService.ACTION_GATT_DISCONNECTED);
        filter.addAction("com.priridex.bleled.ACTION_GATT_CONNECTED");
        filter.addAction("com.priridex.bleled.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction(BlueToothService.BLUETOOTH_CHANGED);
        filter.addAction("com.priridex.bleled.ACTION_GATT_CONNECT_TIMEOUT");
        registerReceiver(stateReceiver, filter);
    }

    /**
     * Service
     */
    private ServiceConnection serviceConnection = new BleServiceConnection(this);

    /**
     * Rebuilds the grid maps and the shared action list together from the application lists,
     * groups first and then devices, so position i names the same entry in both. Every rebuild
     * makes new action objects bound to the service field as it is at that moment. Example: two
     * groups and three devices give five cells, positions 0 and 1 being the groups.
     */
    final void refreshDeviceList() {
        deviceItems.clear();
        deviceItemList.clear();

        for (int i = 0; i < LedApplication.groups.size(); ++i) {
            LedGroup groupItem = (LedGroup)LedApplication.groups.get(i);
            HashMap itemMap = new HashMap();
            itemMap.put("itemImage", groupItem.getIconResource());
            itemMap.put("itemName", groupItem.name);
            deviceItems.add(itemMap);
            // A group's action takes the group name for both of its first two arguments.
            GroupAction itemAction = new GroupAction(groupItem.name, groupItem.name, service);
            deviceItemList.add(itemAction);
        }

        for (int i = 0; i < LedApplication.ledDevices.size(); ++i) {
            LedDevice deviceItem = (LedDevice)LedApplication.ledDevices.get(i);
            HashMap itemMap = new HashMap();
            itemMap.put("itemImage", deviceItem.getIconResource());
            itemMap.put("itemName", deviceItem.name);
            deviceItems.add(itemMap);
            DeviceAction itemAction = new DeviceAction(deviceItem.address, deviceItem.name, service);
            deviceItemList.add(itemAction);
        }

        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the control page for the selected group or device.
     */
    final void connectSelected() {
        Intent intent;
        String intentType;
        ArrayList targetDevices;

        // groups is the shared list of groups, so its size is the group count.
        if (selectedPosition < groups.size()) {
            // A group opens only when its action reports connected; otherwise a toast is shown and
            // nothing opens.
            if (!((BaseAction) deviceItemList.get(selectedPosition)).isConnected()) {
                ToastHelper.showToast(this, R.string.info_all_offline);
                return;
            }

            // Members are looked up by the group action's name; an empty result opens nothing.
            targetDevices = AppHelper.getGroupDevices(((BaseAction) deviceItemList.get(selectedPosition)).name);

            if (targetDevices.size() == 0) {
                return;
            }

            // The page class follows the first member device, so a group of mixed types uses the
            // page of whichever device is listed first.
            intent = new Intent(this, activityFor((LedDevice)targetDevices.get(0)));
            intentType = BleDeviceConnectActivity.GROUP_FLAG;
        } else {
            connectPending = true;

            if (!((BaseAction) deviceItemList.get(selectedPosition)).isConnected()) {
                ((BaseAction) deviceItemList.get(selectedPosition)).connect();
                // 1000 * 60 gives a toast lasting 60000 ms, one minute, while the connection is
                // under way.
                ToastHelper.showTimedToast(this, R.string.info_connecting, 1000 * 60);
                return;
            }
            connectPending = false;
            LedDevice currentDevice = AppHelper.findLedDevice(((BaseAction) deviceItemList.get(selectedPosition)).name);

            // The control page class is chosen from the device found by the action's name.
            intent = new Intent(this, activityFor(currentDevice));
            intentType = BleDeviceConnectActivity.SINGLE_FLAG;
        }

        // FLG carries GROUP_FLAG or SINGLE_FLAG and UUID carries the action's name, for whichever
        // page opens.
        intent.putExtra("FLG", intentType);
        intent.putExtra("UUID",((BaseAction) deviceItemList.get(selectedPosition)).name);

        startActivity(intent);
    }

    /**
     * Set up the grid view and its click listeners.
     */
    private void setupGridView() {
        deviceItems = new ArrayList();
        // The itemImage and itemName keys must match the keys refreshDeviceList writes into each
        // map.
        gridAdapter = new SimpleAdapter(this, deviceItems, R.layout.grid_view_item, new String[] {"itemImage", "itemName"}, new int[] {R.id.itemImage, R.id.itemName});
        deviceGrid.setAdapter(gridAdapter);
        deviceGrid.setOnItemClickListener(new DeviceItemClickListener(this));
        deviceGrid.setOnItemLongClickListener(new DeviceLongClickListener(this));
    }

    /**
     * Bind the BLE service
     */
    private void bindBlueToothService() {
        Intent scanServiceIntent = new Intent(this, BlueToothService.class);
        bindService(scanServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Show the rename dialog
     */
    final void showRenameDialog(){
        // The field starts with the selected entry's address, with the cursor placed after its
        // last character.
        String oldname = selectedItem.address;
        View rootView = getWindow().getDecorView();
        int height = rootView.getMeasuredHeight()/3;
        // Division comes before multiplication: a 1080-pixel width gives 1080/5*4 = 864 and startX
        // = (1080-864)/2 = 108, centring the popup, with height a third of the window. Measured
        // sizes are zero before the window has been laid out.
        int width = rootView.getMeasuredWidth()/5*4;
        int startX = (rootView.getMeasuredWidth()-width)/2;
        ViewGroup popView = (ViewGroup)getLayoutInflater().inflate(R.layout.rename, null);
        Button cancel = (Button)popView.findViewById(R.id.rename_cancel);
        Button ok = (Button)popView.findViewById(R.id.rename_ok);
        // The edit field and the popup are created on the first call and reused on later ones.
        if(nameEdit == null)
            nameEdit = (EditText)popView.findViewById(R.id.switch_name_edit);
        if(oldname != null){
            nameEdit.setText(oldname);
            int len = oldname.length();
            Selection.setSelection(nameEdit.getText(), len);
        }

        cancel.setOnClickListener(buttonClickListener);
        ok.setOnClickListener(buttonClickListener);
        if(renamePopup == null){
            renamePopup = new PopupWindow(popView);
            renamePopup.setFocusable(true);
            renamePopup.setOutsideTouchable(true);
            renamePopup.setWidth(width);
            renamePopup.setHeight(height);
        }
        // The popup sits at a fixed y of 400 pixels, whatever the window height.
        renamePopup.showAtLocation(rootView, Gravity.NO_GRAVITY, startX, 400);
    }

    /**
     * Ask the user to grant the location permission in the system settings
     */
    public void showLocationPermissionDialog() {
        Log.e(TAG, getResources().getString(R.string.permission_never_ask));
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("In Android 6.0+, we need location permission to use bluetooth. Please go to system setting to accept location permission.");
        dialog.setPositiveButton("OK", new PermissionSettingsListener(this));
        dialog.setNegativeButton("Cancel", new NoOpClickListener(this));
        dialog.show();
    }

    /**
     * Explains why the scan needs permission and hands the pending permission request to both the
     * OK and Cancel listeners, so either choice acts on that request.
     */
    void showBleScanPermissionDialog(PermissionRequest request) {
        Log.e(TAG, getResources().getString(R.string.permission_blescan_why));
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getResources().getString(R.string.permission_blescan_why));
        dialog.setPositiveButton("OK", new DeviceRetryClickListener(this, request));
        dialog.setNegativeButton("Cancel", new DeviceCancelClickListener(this, request));
        dialog.show();
    }

    /**
     * Starting returns early, without touching the menu, while the adapter is off; otherwise it
     * posts the stop task, sets the flag and calls startScan. Stopping clears the flag and calls
     * stopScan on the same callback.
     */
    void setScanning(boolean enable) {
        Log.e(TAG, getResources().getString(R.string.permission_location_needs));
        if (enable) {
            if (!bluetoothAdapter.isEnabled()) {
                return;
            }
            // the scanner is null when Bluetooth was off at start
            if (leScanner == null) {
                leScanner = bluetoothAdapter.getBluetoothLeScanner();
            }

            // 10000 ms, so the stop task runs ten seconds after this start.
            handler.postDelayed(new StopScanTask(this), 10000L);
            scanning = true;
            leScanner.startScan(scanCallback);
        } else {
            scanning = false;
            leScanner.stopScan(scanCallback);
        }

        // Makes the system call onCreateOptionsMenu again, so the scan and stop items follow the
        // new scanning value.
        invalidateOptionsMenu();
    }

    void showPermissionDenied() {
        Log.e(TAG, getResources().getString(R.string.permission_denied));
    }

    /**
     * Handle the result from system intent
     */
    @Override
    public void onActivityResult(int requestCode, int result, Intent data){
        // Code 2 is the one onCreate uses for the enable-Bluetooth prompt; once the user turns
        // Bluetooth on, a scan is requested through the permission check.
        switch (requestCode){
            case 2:
                if(result == RESULT_OK){
                    Log.i(TAG, "onActivityResult Bluetooth has turned on");
                    checkPermissionAndScan(true);
                    return;
                } else {
                    Log.e(TAG, "onActivityResult BT not enabled");
                }
                break;
            default:
                Log.e(TAG, "wrong request code");
                break;
        }
    }

    /**
     * On create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_devices_list);

        app = (LedApplication)this.getApplication();

        // These point at the application-wide lists, and clearing them drops any devices, groups
        // and actions still held in them.
        bleDevices = LedApplication.ledDevices;
        groups = LedApplication.groups;
        deviceItemList = LedApplication.deviceActions;

        bleDevices.clear();
        groups.clear();
        deviceItemList.clear();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            ToastHelper.showToast(this, R.string.info_bluetooth_no);
            finish();
            return;
        }

        // The enable prompt is asynchronous, so setup below continues while Bluetooth may still be
        // off; onActivityResult asks for a scan once it is on.
        if(!bluetoothAdapter.isEnabled()){
            Log.e(TAG, "onCreate - BT not enabled yet");
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 2);
        }

        leScanner = bluetoothAdapter.getBluetoothLeScanner();

        handler = new Handler();

        deviceGrid = (GridView)findViewById(R.id.bleListView);
        setupGridView();

        // Binding and receiver registration come after the adapter check, which is why onDestroy
        // skips unregistering and unbinding when the adapter is null.
        bindBlueToothService();
        registerStateReceiver();
    }

    /**
     * Create menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scan_menu_item, menu);
        menu.findItem(R.id.menu_settings).setVisible(true);
        // Exactly one of scan and stop is visible, chosen by the scanning flag.
        if (!scanning) {
            menu.findItem(R.id.menu_stop).setVisible(false);
            menu.findItem(R.id.menu_scan).setVisible(true);
        } else {
            menu.findItem(R.id.menu_stop).setVisible(true);
            menu.findItem(R.id.menu_scan).setVisible(false);
        }
        return true;
    }

    /**
     * Destroy
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        // onCreate finished early: nothing was registered or bound
        if (bluetoothAdapter == null) {
            return;
        }
        // Stops a running scan so it does not keep delivering results to this activity's callback.
        if (scanning) {
            scanning = false;
            leScanner.stopScan(scanCallback);
        }
        unregisterReceiver(stateReceiver);
        unbindService(serviceConnection);

        // null when the screen closes before the service connection was delivered
        if (service != null) {
            // Besides unbinding, this asks the service to stop itself.
            service.stopSelf();
        }
        service = null;
    }

    /**
     * On menu selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent goToActivity;

        switch (item.getItemId()) {
            case R.id.menu_qr_code:
                goToActivity = new Intent(this, DownloadActivity.class);
                this.startActivity(goToActivity);
                break;
            case R.id.menu_scan:
                checkPermissionAndScan(true);
                break;
            case R.id.menu_stop:
                checkPermissionAndScan(false);
                break;
            case R.id.menu_group:
                goToActivity = new Intent(this, GroupEditActivity.class);
                goToActivity.putExtra("GROUP_ID", -1);
                this.startActivity(goToActivity);
                break;

            case R.id.menu_settings:
                goToActivity = new Intent(this, BleSystemSetActivity.class);
                this.startActivity(goToActivity);
                break;

            case R.id.menu_about:
                goToActivity = new Intent(this, AboutActivity.class);
                this.startActivity(goToActivity);

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because this runs in onPause, leaving the screen in any way starts the save when
        // savePending is set.
        if (savePending) {
            service.startDeviceSaveThread();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the same helper that made the request, together with the request code.
        LocationPermissions.onLocationPermissionResult(this, requestCode, grantResults);
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so the grid shows the shared lists as they are when the screen
        // returns to the front.
        refreshDeviceList();
    }

}
