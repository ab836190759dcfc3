package com.jm.jm.activity;

import java.util.ArrayList;

import com.jm.jm.view.OnItemSwitchListener;

class StartPageSelectedListener implements OnItemSwitchListener {
	final StartActivity activity;

	StartPageSelectedListener(StartActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onItemSwitch(ArrayList imageList, int index, int nextIndex) {
		// Auto-scroll stops once the switch target is the last banner, index pageCount - 1.
		if (nextIndex == activity.pageCount - 1) {
			activity.guideBrowse.stopAutoPlay();
		}
	}
}
