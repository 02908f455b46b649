/*
 * Settings screen with two toggles, shake and auto-save, set from the static
 * LedApplication.isSensorActive and isAutoSave flags by syncToggles. Both toggles share one change
 * listener, and the screen binds BlueToothService in onCreate and unbinds in onDestroy.
 */
package com.priridex.bleled;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.service.BlueToothService;

public class BleSystemSetActivity extends BaseActivity {
    private LedApplication app;
    private ToggleButton shakeToggle;
    private ToggleButton saveToggle;
    private ImageView shakeInfo;
    private ImageView saveInfo;

    BlueToothService service = null;

    private ServiceConnection serviceConnection = new SystemServiceConnection(this);
    private CompoundButton.OnCheckedChangeListener checkedListener = new ShakeSaveCheckListener(this);
    private View.OnClickListener clickListener = new ShakeInfoClickListener(this);

    private void bindBlueToothService() {
        Intent scanServiceIntent = new Intent(this, BlueToothService.class);
        bindService(scanServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The change listener is already attached, so setChecked fires it whenever the new value
     * differs from the shown state.
     */
    final void syncToggles() {
        shakeToggle.setChecked(LedApplication.isSensorActive);
        saveToggle.setChecked(LedApplication.isAutoSave);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.led_system_set);

        app = (LedApplication)this.getApplication();

        shakeToggle = (ToggleButton)findViewById(R.id.shake_enable);
        saveToggle = (ToggleButton)findViewById(R.id.save_enable);

        // One listener serves both toggles, so it has to tell them apart by the button it
        // receives.
        shakeToggle.setOnCheckedChangeListener(checkedListener);
        saveToggle.setOnCheckedChangeListener(checkedListener);

        shakeInfo = (ImageView)findViewById(R.id.shake_info);
        saveInfo = (ImageView)findViewById(R.id.save_info);
        // Both info icons start hidden, and only the shake icon gets a click listener.
        shakeInfo.setVisibility(View.INVISIBLE);
        saveInfo.setVisibility(View.INVISIBLE);
        shakeInfo.setOnClickListener(clickListener);

        bindBlueToothService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
