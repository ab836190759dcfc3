package com.jm.jm.activity;

import android.view.View;

class SaoErrorRetryListener implements View.OnClickListener {
	final SaoResultHandler activity;

	SaoErrorRetryListener(SaoResultHandler parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		// Used after an error result; restarts the camera so scanning continues.
		activity.activity.QRView.startCamera();
	}
}
