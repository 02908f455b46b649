/*
 * Makes scrolling ModeDetailSetActivity's list choose a value: each scroll callback hands the top
 * visible row to applyChoice, then also hands over the bottom visible row once the top one is more
 * than half off screen.
 */
package com.priridex.bleled;

import android.view.View;
import android.widget.AbsListView;

class ModeDetailScrollListener implements AbsListView.OnScrollListener {

	final ModeDetailSetActivity activity;

	ModeDetailScrollListener(ModeDetailSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if(visibleItemCount > 0) {
			activity.applyChoice(firstVisibleItem);
		}

		// pick the last visible item once the first one is more than half scrolled out
		if(visibleItemCount > 1) {
			View firstView = activity.colorList.getChildAt(0);
			
			int offset = 0 - firstView.getTop();
			// Example: a 100 px row whose top is at -60 gives offset 60 and fraction 0.6, so with
			// firstVisibleItem 3 and 4 rows visible, row 6 is applied after row 3.
			float moveFraction = ((float)offset) / firstView.getHeight();

			if(moveFraction > 0.5) {
				activity.applyChoice(firstVisibleItem + visibleItemCount - 1);
			}
		}

	}

}
