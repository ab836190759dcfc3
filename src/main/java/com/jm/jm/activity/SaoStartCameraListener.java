/*
 * Starts the scanner camera of SaoActivity when its view is clicked, beginning a scan.
 */
package com.jm.jm.activity;

import android.view.View;

class SaoStartCameraListener implements View.OnClickListener {
	final SaoActivity activity;

	SaoStartCameraListener(SaoActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.scannerView.startCamera();
	}
}
