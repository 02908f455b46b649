/*
 * Makes the mode list act as a single selection. Tapping a row's checkbox sets that mode's
 * selected flag from the checkbox and clears the flag on every other mode. A newly checked mode is
 * applied to the target device, then the list is refreshed and saving starts through the service.
 */
package com.priridex.bleled;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.priridex.bleled.model.LedEffect;
import com.priridex.bleled.model.LedMode;

class ModeCheckClickListener implements View.OnClickListener {

   final ModeListAdapter adapter;
   final int position;
   final CheckBox checkBox;

   ModeCheckClickListener(ModeListAdapter adapter, int i, CheckBox cb) {
      super();
      this.adapter = adapter;
      this.position = i;
      this.checkBox = cb;
   }

   @Override
   public void onClick(View view) {
      // Example: with three modes and position 1 checked, modes 0 and 2 become unselected and mode
      // 1 selected. Unchecking position 1 leaves no mode selected.
      for (int index = 0; index < adapter.activity.modeSource.size(); index++) {
         if (this.position != index) {
            ((LedMode) adapter.activity.modeSource.get(index)).selected = false;
         } else {
            ((LedMode) adapter.activity.modeSource.get(index)).selected = this.checkBox.isChecked();
            if (this.checkBox.isChecked()) {
               Log.e("", ((LedMode) adapter.activity.modeSource.get(index)).name + ((LedMode) adapter.activity.modeSource.get(index)).modeType);
               // An effect is sent only when the box ends up checked; unchecking sends nothing to
               // the device.
               adapter.activity.targetDevice.applyMode(new LedEffect((LedMode) adapter.activity.modeSource.get(index), 0));
            }
         }
      }
      adapter.activity.refreshModeList();
      // Uses the service that ModeServiceConnection sets, which is null until the service is
      // bound.
      adapter.activity.service.startModeSaveThread();
   }
}
