/*
 * Calls StartActivity.enterApp when its view is clicked, skipping ahead.
 */
package com.jm.jm.activity;

import android.view.View;

class StartNextListener implements View.OnClickListener {
	final StartActivity activity;

	StartNextListener(StartActivity parent) {
		this.activity =parent;
	}

	@Override
	public void onClick(View v) {
		activity.enterApp();
	}
}
