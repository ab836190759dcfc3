package com.jm.jm.activity;

import android.view.View;

class SaoResultRetryListener implements View.OnClickListener {
	final SaoResultHandler activity;

	SaoResultRetryListener(SaoResultHandler parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		// The field holds the result handler, so the activity is reached through it.
		activity.activity.QRView.startCamera();
	}
}
