/*
 * Quit button of SaoResultHandler's error dialog: finishes the scanning activity behind that
 * dialog.
 */
package com.jm.jm.activity;

import android.view.View;

class SaoErrorQuitListener implements View.OnClickListener {
	final SaoResultHandler handler;

	SaoErrorQuitListener(SaoResultHandler parent) {
		this.handler = parent;
	}

	@Override
	public void onClick(View v) {
		handler.activity.finish();
	}
}
