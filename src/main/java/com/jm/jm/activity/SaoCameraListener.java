/*
 * Restarts the scanner camera of SaoActivity when its view is clicked, so another scan can begin.
 */
package com.jm.jm.activity;

import android.view.View;

class SaoCameraListener implements View.OnClickListener {
	final SaoActivity activity;

	SaoCameraListener(SaoActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.scannerView.startCamera();
	}
}
