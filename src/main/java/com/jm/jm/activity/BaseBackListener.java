/*
 * Finishes the owning activity when the back view is clicked; BaseActivity.initLayout attaches it.
 */
package com.jm.jm.activity;

import android.view.View;

class BaseBackListener implements View.OnClickListener {
	final BaseActivity activity;

	BaseBackListener(BaseActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
