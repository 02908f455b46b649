/*
 * Handles a tap on one colour slot of ModeDetailSetActivity: it records the slot index, makes the
 * tapped view blink, and switches the activity's shared list to colour choices.
 */
package com.priridex.bleled;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class ColorSelectClickListener implements View.OnClickListener {

	final ModeDetailSetActivity activity;
	
	int index;

	public ColorSelectClickListener(
			ModeDetailSetActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View view) {

		activity.slotIndex = index;

		// Alpha goes from 0.2 to 1.0 over 2000 ms and back, endlessly; each tap replaces the
		// stored animation with a new one.
		activity.blinkAnimation = new AlphaAnimation(0.2f, 1.0f);
		activity.blinkAnimation.setDuration(2000);
		activity.blinkAnimation.setRepeatCount(Animation.INFINITE);
		activity.blinkAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(activity.blinkAnimation);

		// Set before showColorList so the list builds colour rows.
		activity.action = "MODE_SET_COLOR";
		activity.showColorList();
	}
}
