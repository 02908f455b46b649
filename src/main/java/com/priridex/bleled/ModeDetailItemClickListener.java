/*
 * Passes the tapped row's position in ModeDetailSetActivity's list straight to applyChoice.
 */
package com.priridex.bleled;

import android.view.View;
import android.widget.AdapterView;

class ModeDetailItemClickListener implements AdapterView.OnItemClickListener {

	final ModeDetailSetActivity activity;

	ModeDetailItemClickListener(ModeDetailSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.applyChoice(position);
	}

}
