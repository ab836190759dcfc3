/*
 * Reacts only when the clicked guide image is the last one, whose order is pageCount - 1: it hides
 * the guide browser and uploads the device info. Clicks on earlier images do nothing.
 */
package com.jm.jm.activity;

import android.view.View;

import com.jm.jm.view.ImageItem;
import com.jm.jm.view.OnItemClickListener;

class StartGuideClickListener implements OnItemClickListener {
	final StartActivity activity;

	StartGuideClickListener(StartActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onItemClick(ImageItem item) {
		if (item.getOrder() == activity.pageCount - 1) {
			activity.guideBrowse.setVisibility(View.GONE);
			activity.uploadDeviceInfo();
		}
	}
}
