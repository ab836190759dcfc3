package com.jm.jm.activity;

import android.view.View;

class SaoResultQuitListener implements View.OnClickListener {
	final SaoResultHandler activity;

	SaoResultQuitListener(SaoResultHandler parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		// Finishes SaoActivity, reached through the handler's activity field.
		activity.activity.finish();
	}
}
