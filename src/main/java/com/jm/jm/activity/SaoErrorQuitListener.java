package com.jm.jm.activity;

import android.view.View;

class SaoErrorQuitListener implements View.OnClickListener {
	final SaoResultHandler activity;

	SaoErrorQuitListener(SaoResultHandler parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		// Closes the scan screen after an error result.
		activity.activity.finish();
	}
}
