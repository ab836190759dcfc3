/*
 * On each banner switch, sets the start screen's background to the color in the next item's tag,
 * and enters the app once the switch leaves the last banner.
 */
package com.jm.jm.activity;

import android.graphics.Color;

import java.util.ArrayList;

import com.jm.jm.view.ImageItem;
import com.jm.jm.view.OnItemSwitchListener;

class StartColorListener implements OnItemSwitchListener {
	final StartActivity activity;

	StartColorListener(StartActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onItemSwitch(ArrayList imageList, int index, int nextIndex) {
		activity.rootView.setBackgroundColor(Color
				.parseColor(((ImageItem) imageList.get(nextIndex)).getTag()));
		// For example, with 3 banners, moving away from index 2 calls enterApp; the tag must be a
		// color string that Color.parseColor accepts.
		if (index == activity.banners.size() - 1) {
			activity.enterApp();
		}
	}
}
