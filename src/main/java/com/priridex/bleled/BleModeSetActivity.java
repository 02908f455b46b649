/*
 * Shows the shared LED mode list, one row per mode with its checked state, and lets the user pick
 * a mode for the group or device named in the intent. onCreate reads FLG and UUID, finds the
 * target action through AppHelper, wires the list and the custom-mode image to listener classes
 * and binds BlueToothService. onResume rebuilds the row maps from LedApplication.ledModes.
 */
package com.priridex.bleled;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.priridex.bleled.action.BaseAction;
import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.model.LedMode;
import com.priridex.bleled.service.BlueToothService;

import java.util.ArrayList;
import java.util.HashMap;

public class BleModeSetActivity extends BaseActivity {

    /**
     * The values expected in FLG; they pick the lookup kind passed to findDeviceAction.
     */
    public static String groupControlFlag = "GROUP_CONTROL";
    public static String singleControlFlag = "SINGLE_CONTROL";

    private final String TAG = BleModeSetActivity.class.getSimpleName();
    private LedApplication app;
    private ListView modeListView;

    // service
    BlueToothService service = null;

    // Mode list
    ArrayList modeSource;
    /**
     * Row maps rebuilt by refreshModeList, each holding a name, the selected flag and the same
     * info icon.
     */
    ArrayList modeItems;
    private ImageView customModeImage;
    String flg;
    String uuid;

    /**
     * Stays null when FLG matches neither flag.
     */
    BaseAction targetDevice;
    private ServiceConnection serviceConnection = new ModeServiceConnection(this);

    private BaseAdapter modeAdapter = new ModeListAdapter(this);

    private View.OnClickListener imageClickListener = new CustomModeClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ModeItemClickListener(this);

    /**
     * bind service
     */
    private void bindBlueToothService(){
        Intent scanServiceIntent = new Intent(this, BlueToothService.class);
        bindService(scanServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    final void refreshModeList() {
        modeItems.clear();

        for (int i = 0; i < modeSource.size(); ++i) {
            LedMode device = (LedMode)modeSource.get(i);
            HashMap itemMap = new HashMap();
            itemMap.put("itemName", device.name);
            itemMap.put("itemCheck", device.selected);
            itemMap.put("itemImage", R.drawable.more_info);
            modeItems.add(itemMap);
        }

        modeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.led_mode_set);

        app = (LedApplication)this.getApplication();
        // The shared ledModes list is read here as LedMode entries.
        modeSource = LedApplication.ledModes;

        flg = getIntent().getStringExtra("FLG");
        uuid = getIntent().getStringExtra("UUID");
        Log.i(TAG, "flg = " + flg + " uuid = " + uuid);

        // The intent must carry FLG, because a null flg makes this call throw.
        if (flg.equals(groupControlFlag)) {
            // Group control passes 1 and single control passes 2 to the lookup.
            targetDevice = AppHelper.findDeviceAction(1, uuid);
        } else if (flg.equals(singleControlFlag)) {
            targetDevice = AppHelper.findDeviceAction(2, uuid);
        }

        modeListView = (ListView)findViewById(R.id.custom_mode_list);

        modeItems = new ArrayList();
        modeListView.setAdapter(modeAdapter);
        modeListView.setOnItemClickListener(itemClickListener);

        customModeImage = (ImageView)findViewById(R.id.custom_mode_set);
        customModeImage.setOnClickListener(imageClickListener);
        
        bindBlueToothService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the bind made in onCreate.
        unbindService(serviceConnection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt from the shared modes on every resume.
        refreshModeList();
    }
}
