/*
 * Retry button of SaoResultHandler's success dialog: restarts the scanner camera for another scan.
 */
package com.jm.jm.activity;

import android.view.View;

class SaoResultRetryListener implements View.OnClickListener {
	final SaoResultHandler handler;

	SaoResultRetryListener(SaoResultHandler parent) {
		this.handler = parent;
	}

	@Override
	public void onClick(View v) {
		handler.activity.scannerView.startCamera();
	}
}
