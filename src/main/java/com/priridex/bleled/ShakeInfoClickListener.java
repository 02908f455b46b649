/*
 * When the shake info view is clicked, opens the mode list with Current_Mode_Select set to Shake.
 * Clicks on any other view are ignored.
 */
package com.priridex.bleled;

import android.content.Intent;
import android.view.View;

class ShakeInfoClickListener implements android.view.View.OnClickListener{
	final BleSystemSetActivity activity;
	
	ShakeInfoClickListener(BleSystemSetActivity bleSystemSetActivity){
		this.activity = bleSystemSetActivity;
		
	}

	public void onClick(View v){
		if(v.getId() == R.id.shake_info){
			Intent intent = new Intent(this.activity, ModeSelectListActivity.class);
			intent.putExtra("Current_Mode_Select", "Shake");
			
			this.activity.startActivity(intent);
		}
		
	}
}
