/*
 * Retry button of SaoResultHandler's error dialog: restarts the scanner camera so the user can
 * scan again.
 */
package com.jm.jm.activity;

import android.view.View;

class SaoErrorRetryListener implements View.OnClickListener {
	final SaoResultHandler handler;

	SaoErrorRetryListener(SaoResultHandler parent) {
		this.handler = parent;
	}

	@Override
	public void onClick(View v) {
		handler.activity.scannerView.startCamera();
	}
}
