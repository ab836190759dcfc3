/*
 * Finishes SaoActivity when its view is clicked, leaving the scanning screen.
 */
package com.jm.jm.activity;

import android.view.View;

class SaoCloseListener implements View.OnClickListener {
	final SaoActivity activity;

	SaoCloseListener(SaoActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
