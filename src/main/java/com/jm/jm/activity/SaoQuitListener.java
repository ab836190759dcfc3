/*
 * Finishes SaoActivity when its view is clicked, closing the scanning screen.
 */
package com.jm.jm.activity;

import android.view.View;

class SaoQuitListener implements View.OnClickListener {
	final SaoActivity activity;

	SaoQuitListener(SaoActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
