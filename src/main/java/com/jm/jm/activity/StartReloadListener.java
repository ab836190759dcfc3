package com.jm.jm.activity;

import android.view.View;

import com.jm.jm.support.AppUtils;

class StartReloadListener implements View.OnClickListener {
	final StartActivity activity;

	StartReloadListener(StartActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		// Retries the APK download from the same URL.
		activity.downloadApk(AppUtils.getDownloadUrl());
		// Uses up the dialog's first dismiss, as the version answer does on the forced path, so the
		// download's own dismiss closes it.
		AppUtils.dismissProgress();
	}
}
