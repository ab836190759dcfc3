/*
 * Quit button of SaoResultHandler's success dialog: finishes the scanning activity after a result.
 */
package com.jm.jm.activity;

import android.view.View;

class SaoResultQuitListener implements View.OnClickListener {
	final SaoResultHandler handler;

	SaoResultQuitListener(SaoResultHandler parent) {
		this.handler = parent;
	}

	@Override
	public void onClick(View v) {
		handler.activity.finish();
	}
}
