/*
 * Finishes StartActivity when its view is clicked, closing the start screen.
 */
package com.jm.jm.activity;

import android.view.View;

class StartExitListener implements View.OnClickListener {
	final StartActivity activity;

	StartExitListener(StartActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
