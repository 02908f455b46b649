/*
 * Copies the shake and save switch states into LedApplication's static flags. syncToggles then
 * runs after every change, including changes from other buttons.
 */
package com.priridex.bleled;

import android.widget.CompoundButton;

import com.priridex.bleled.common.LedApplication;

class ShakeSaveCheckListener implements CompoundButton.OnCheckedChangeListener{
	final BleSystemSetActivity activity;
	
	ShakeSaveCheckListener(BleSystemSetActivity bleSystemSetActivity){
		this.activity = bleSystemSetActivity;
		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView.getId() == R.id.shake_enable){
		      LedApplication.isSensorActive = isChecked;
		}
		
		if(buttonView.getId() == R.id.save_enable){
			LedApplication.isAutoSave = isChecked;
		 }
		
		this.activity.syncToggles();
	}


}
