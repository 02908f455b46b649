/*
 * Builds the mode editor screen. onCreate resolves the BaseAction for the group or single device
 * named by the FLG and UUID extras, wires the name, speed, mode and colour-slot views, loads the
 * pick-list options and then loads the mode given by Current_Mode_id. Taps open the shared pick
 * list, and the chosen position goes through applyChoice into the on-screen views or colorMap.
 * save turns what the screen shows into a new LedMode, stores it in the shared list, pushes it to
 * the device when the edited mode was marked selected, and asks the bound service to persist
 * modes.
 */
package com.priridex.bleled;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.priridex.bleled.action.BaseAction;
import com.priridex.bleled.common.AppHelper;
import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.common.ToastHelper;
import com.priridex.bleled.model.LedEffect;
import com.priridex.bleled.model.LedMode;
import com.priridex.bleled.model.ModeFactory;
import com.priridex.bleled.service.BlueToothService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Edits one LedMode in LedApplication.ledModes, or adds one when modeId is -1. Modes 0-3 are
 * read-only. The shared pick list shows colours, speeds or mode names, depending on action.
 */
public class ModeDetailSetActivity extends BaseActivity {
    final String tag = ModeDetailSetActivity.class.getSimpleName();
    /**
     * The colour slot, as a child index of colorLayout, that applyChoice paints while action is
     * MODE_SET_COLOR.
     */
    int slotIndex;
    private String flag;
    private String uuid;
    /**
     * This is the same list object as LedApplication.ledModes, so the add and set calls in save
     * change the app-wide modes.
     */
    ArrayList modes;
    TextView nameView;
    private TextView speedView;
    private TextView modeView;
    ArrayList colors;
    ArrayList speeds;
    /**
     * Mode names in modeType order: position 0 is modeType 1 and position 1 is modeType 2.
     */
    ArrayList modeNames;
    /**
     * The colours that save stores. They are filled from the loaded mode and refreshed from
     * colorMap by collectSelectedColors.
     */
    private ArrayList selectedColors;
    /**
     * Keys are slot indexes as strings, "0" to "2", and values are the colour ints shown in those
     * slots.
     */
    private HashMap colorMap;
    private LinearLayout colorLayout;
    private ScrollView colorSelectView;
    ListView colorList;
    private Button saveButton;
    private Button clearButton;
    PopupWindow renamePopup;
    EditText renameEdit;
    Animation blinkAnimation;
    private LedApplication app;
    int modeId;
    /**
     * The selected flag of the loaded mode. save keeps it on the replacement and, when it is true,
     * sends the new mode to the device at once.
     */
    private boolean synced;
    /**
     * Stays null when FLG matches neither control flag.
     */
    private BaseAction modeSender;
    public static String GROUP_CONTROL_FLAG = "GROUP_CONTROL";
    public static String SINGLE_CONTROL_FLAG = "SINGLE_CONTROL";
    BlueToothService service = null;
    /**
     * Decides what a pick changes, by comparison with MODE_SET_COLOR, MODE_SET_SPEED and
     * MODE_SET_MODE. It must be non-null whenever selectListItem or applyChoice runs.
     */
    String action = null;

    private ServiceConnection connection = new ModeDetailServiceConnection(this);
    private AbsListView.OnScrollListener scrollListener = new ModeDetailScrollListener(this);
    private View.OnClickListener clickListener = new ModeDetailClickListener(this);
    private View.OnClickListener renameClickListener = new ModeRenameClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ModeDetailItemClickListener(this);
    private BaseAdapter adapter = new ModeDetailAdapter(this);

    /**
     * For an existing mode, speed is shown as it is, and modeType holds the mode kind: 1 is
     * gradient, anything else flashing. Needs at least as many slot views as stored colours.
     */
    private void loadMode(int modeId){
        // A new mode starts as gradient at speed 4 with three empty slots, and the clear button
        // reads as cancel. colorMap and selectedColors stay empty until slots are picked.
        if(modeId == -1){//新建模式默认显示渐变模式
            clearButton.setText(R.string.common_cancel);
            nameView.setText(R.string.label_custom);
            speedView.setText("4");
            modeView.setText(R.string.mode_gradient);
            for (int i = 0; i < 3; i++) { //初始化默认
                ((TextView) colorLayout.getChildAt(i)).setBackground(getResources().getDrawable(R.drawable.add));
            }
        } else {//修改模式加载模式信息到界面
            LedMode temp = (LedMode) modes.get(modeId);
            synced = temp.selected;
            nameView.setText(temp.name);
            speedView.setText(String.valueOf(temp.speed));
            modeView.setText(temp.modeType == 1 ? R.string.mode_gradient : R.string.mode_flashing);

            // Slot i gets stored colour i and colorMap key i, so collectSelectedColors rebuilds
            // the same list if nothing is edited. An entry of -1 is drawn with the rc drawable
            // instead of as a colour.
            selectedColors.addAll(temp.colors);
            for (int i = 0; i < temp.colors.size(); i++) {
                TextView view = (TextView) colorLayout.getChildAt(i);
                view.setWidth(50);
                view.setHeight(40);
                if (((int) temp.colors.get(i)) == -1) {
                    view.setBackgroundResource(R.drawable.rc);
                } else {
                    view.setBackgroundColor((int) temp.colors.get(i));
                }
                colorMap.put(String.valueOf(i), temp.colors.get(i));
            }
            if (modeId < 4) { //前4个模式禁止修改
                disableEditing();
            }
        }
    }

    /**
     * Only a mode at another index with the same name blocks the name; for a new mode (modeId -1)
     * any equal name blocks. Example: names [A, B] while editing index 1 give true for B and false
     * for A.
     */
    private boolean isNameAvailable(String newName) {

        for (int i = 0; i < modes.size(); i++) {
            if (!newName.equals(((LedMode)modes.get(i)).name))
                continue;
            if (i != modeId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads slots 0 to 2 in order and skips empty ones, so with slots 0 and 2 set the result is
     * [slot 0 colour, slot 2 colour]. Keys above 2 are never read.
     */
    final void collectSelectedColors() {
        selectedColors.clear();
        for (int i = 0; i < 3; i++) {
            Integer value = (Integer)colorMap.get(String.valueOf(i));
            if (value == null)
                continue;
            selectedColors.add(value);
        }
    }

    /**
     * Stored values are 1-based and list positions are 0-based, so speed 4 selects position 3.
     * Uses the saved mode, not values edited on screen. Colour picks select nothing.
     */
    private void selectListItem(int modeId) {
        if (modeId < 0) {
            return;
        }
        int index = -1;
        LedMode led = (LedMode)modes.get(modeId);
        if (action.equals("MODE_SET_SPEED")) {
            index = led.speed - 1;
        }else if (action.equals("MODE_SET_MODE")) {
            index = led.modeType - 1;
        }else{
            return;
        }
        colorList.setSelection(index);
    }

    /**
     * Must run before loadMode, which adds to selectedColors and reads modeNames only later
     * through save.
     */
    private void loadOptions() {
        colors = ModeFactory.colorPalette();
        speeds = ModeFactory.speedLevels();
        modeNames = buildModeNames();
        selectedColors = new ArrayList(3);
    }

    /**
     * index is a position in the pick list for the current action. A colour pick paints slot
     * slotIndex and records it in colorMap, while a speed or mode pick only changes the text that
     * save parses later. Any other action changes nothing.
     */
    final void applyChoice(int index) {
        if (action.equals("MODE_SET_COLOR")) {
            TextView view = (TextView) colorLayout.getChildAt(this.slotIndex);
            // Stops any animation still running on the slot before it shows the chosen colour.
            view.clearAnimation();
            view.setWidth(50);
            view.setHeight(40);
            view.setBackgroundColor((int)colors.get(index));
            colorMap.put(String.valueOf(slotIndex), colors.get(index));
        } else if (action.equals("MODE_SET_SPEED")) {
            speedView.setText("" + speeds.get(index));
        } else if (action.equals("MODE_SET_MODE")) {
            modeView.setText((CharSequence)modeNames.get(index));
        }
    }

    final void showColorList() {
        colorSelectView.setVisibility(View.VISIBLE);
        colorList.setAdapter(this.adapter);
        colorList.setOnScrollListener(this.scrollListener);
        colorList.setOnItemClickListener(this.itemClickListener);
        selectListItem(modeId);
    }

    private void bindBluetoothService() {
        Intent bleService = new Intent(this, BlueToothService.class);
        bindService(bleService, this.connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * With no colours it only shows a hint. Otherwise modeType is the mode text's position in
     * modeNames plus one, so the flashing text gives 2, and speed is parsed from speedView, so "4"
     * gives 4. A new mode is appended; an existing one is replaced at modeId with its selected
     * flag carried over. On a name clash a toast shows the name and the info_mode_exist text, and
     * the screen stays open.
     */
    final void save() {
        if (selectedColors.size() == 0){
            ToastHelper.showToast(this,R.string.info_mode_color);
        } else {
            String tmpMode = modeView.getText().toString();
            int modeType = modeNames.indexOf(tmpMode) + 1;
            LedMode temp = new LedMode(nameView.getText().toString(), selectedColors, Integer.valueOf(speedView.getText().toString()).intValue(), modeType);
            if (modeId == -1) { //新建模式
                if (isNameAvailable(nameView.getText().toString())) {
                    modes.add(temp);
                    service.startModeSaveThread();
                    finish();
                } else {
                    Toast.makeText(this, nameView.getText().toString() + getResources().getString(R.string.info_mode_exist), Toast.LENGTH_SHORT).show();
                }
            } else if (isNameAvailable(nameView.getText().toString())) {
                temp.selected = synced;
                modes.set(modeId, temp);
                if (synced) {
                    // Sends the edited mode through modeSender, so a mode marked selected shows
                    // its changes right away.
                    LedEffect effect = new LedEffect(temp, 0);
                    modeSender.applyMode(effect);
                }
                service.startModeSaveThread();
                finish();
            } else {
                Toast.makeText(this, nameView.getText().toString() + getResources().getString(R.string.info_mode_exist), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void disableEditing() {
        // Alpha 00 gives a fully transparent background.
        nameView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        nameView.setEnabled(false);
        modeView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        modeView.setEnabled(false);
        // Every colour slot is disabled, and the clear button is also hidden.
        for (int i = 0; i < colorLayout.getChildCount(); i++) {
            colorLayout.getChildAt(i).setEnabled(false);
        }
        clearButton.setEnabled(false);
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Sizes the popup from the decor view's measured size: 4/5 of the width, 1/3 of the height,
     * centred horizontally and 400 px from the top. With a 1080 by 1920 view this gives popWidth
     * 864, popHeight 640 and xDis 108. renameEdit and renamePopup are created on the first call
     * and reused after that. The old name is put in the field with the cursor at its end.
     */
    final void showRenameDialog() {
        String oldName = nameView.getText().toString();
        View view = getWindow().getDecorView();
        int popHeight = view.getMeasuredHeight() / 3;
        int popWidth = view.getMeasuredWidth() / 5 * 4;
        int xDis = (view.getMeasuredWidth() - popWidth) / 2;
        int yDis = 400;
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup menuView = (ViewGroup)inflater.inflate(R.layout.rename, null);
        Button cancel = (Button) menuView.findViewById(R.id.rename_cancel);
        Button ok = (Button) menuView.findViewById(R.id.rename_ok);
        if (renameEdit == null) {
            renameEdit = (EditText) menuView.findViewById(R.id.switch_name_edit);
        }

        if (oldName != null) {
            renameEdit.setText(oldName);
            Selection.setSelection(renameEdit.getText(), oldName.length());
        }
        cancel.setOnClickListener(this.renameClickListener);
        ok.setOnClickListener(this.renameClickListener);

        if (renamePopup == null) {
            renamePopup = new PopupWindow(menuView);
            renamePopup.setFocusable(true);
            renamePopup.setOutsideTouchable(true);
            renamePopup.setWidth(popWidth);
            renamePopup.setHeight(popHeight);

        }
        // NO_GRAVITY places the popup by offsets from the top left.
        renamePopup.showAtLocation(view, Gravity.NO_GRAVITY, xDis, yDis);
    }

    /**
     * Order matters: save and selectListItem map list position p to modeType p + 1.
     */
    public ArrayList buildModeNames() {
        ArrayList modes = new ArrayList();
        modes.add(getString(R.string.mode_gradient));
        modes.add(getString(R.string.mode_flashing));
        return modes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.led_mode_detail_set);
        app = (LedApplication) getApplication();

        modes = LedApplication.ledModes;
        flag = getIntent().getStringExtra("FLG");
        uuid = getIntent().getStringExtra("UUID");
        if (flag.equals(GROUP_CONTROL_FLAG)) {
            modeSender = AppHelper.findDeviceAction(1, uuid);
        } else if (flag.equals(SINGLE_CONTROL_FLAG)) {
            modeSender = AppHelper.findDeviceAction(2, uuid);
        }

        nameView = (TextView) findViewById(R.id.select_name);
        speedView = (TextView) findViewById(R.id.selected_speed);

        modeView = (TextView) findViewById(R.id.selected_mode);
        nameView.setOnClickListener(this.clickListener);
        speedView.setOnClickListener(this.clickListener);
        modeView.setOnClickListener(this.clickListener);

        colorLayout = (LinearLayout) findViewById(R.id.selected_color);
        for (int i = 0; i < colorLayout.getChildCount(); i++) {
            // Each slot gets its own listener that holds its child index.
            colorLayout.getChildAt(i).setOnClickListener(new ColorSelectClickListener(this, i));
        }

        colorSelectView = (ScrollView) findViewById(R.id.color_select_view);
        // The pick list stays hidden until showColorList makes it visible.
        colorSelectView.setVisibility(View.INVISIBLE);
        colorList = (ListView) findViewById(R.id.color_select_list);
        saveButton = (Button) findViewById(R.id.mode_save);
        clearButton = (Button) findViewById(R.id.mode_clear);
        saveButton.setOnClickListener(this.clickListener);
        clearButton.setOnClickListener(this.clickListener);

        loadOptions(); //加载配置

        // The value is -1 when the extra is absent, meaning a new mode. colorMap must exist before
        // loadMode fills it.
        modeId = getIntent().getIntExtra("Current_Mode_id", -1);
        colorMap = new HashMap();
        loadMode(modeId);

        bindBluetoothService();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the service binding made in onCreate.
        unbindService(connection);
    }


}
