/*
 * Checks a downloaded update package and hands it to the system installer. onSuccess adds an .apk
 * suffix to the temporary file and calls isSignedLikeThisApp, which compares the package name and
 * signatures with the running app. If the check fails, the file is deleted and StartActivity's
 * update dialog is shown again; onFailure shows the same dialog. While bytes arrive, onProgress
 * writes the percentage into the activity's progressView.
 */
package com.jm.jm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import com.jm.jm.support.AppUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Arrays;

class ApkDownloadHandler extends FileAsyncHttpResponseHandler {
	final StartActivity activity;

	ApkDownloadHandler(StartActivity parent, Context context) {
		super(context);
		activity = parent;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File response) {
		AppUtils.dismissProgress();
		// If the response file is missing, the progress stays dismissed, no dialog is shown and
		// nothing is installed.
		if (response.exists()) {
			AppUtils.showProgress("正在复制文件，请稍候...");
			File apkFile = new File(response.getAbsolutePath() + ".apk");
			// The install intent below points at the renamed path, so the file with the .apk
			// suffix is the one opened.
			response.renameTo(apkFile);
			response.delete();

			// A package that can't be parsed, belongs to another package or is signed differently
			// is deleted before any install intent is sent.
			if (!isSignedLikeThisApp(apkFile)) {
				apkFile.delete();
				AppUtils.dismissProgress();
				activity.showUpdateDialog(true);
				return;
			}

			// The file is made readable by all so that the installer, which runs as a different
			// user, can open it.
			apkFile.setReadable(true, false);
			AppUtils.dismissProgress();

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			activity.startActivity(i);
			// This process ends as soon as the installer intent is sent, so the installer
			// continues on its own.
			Process.killProcess(Process.myPid());
		}
	}

	/**
	 * Returns true only when the archive parses, has at least one signature and names this app's
	 * package, and its signature array matches the installed one element by element in the same
	 * order.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = activity.getPackageManager();
		String packageName = activity.getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !packageName.equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			File errorResponse) {
		AppUtils.dismissProgress();
		activity.showUpdateDialog(true);
	}

	@Override
	public void onProgress(long current, long total) {
		super.onProgress(current, total);
		Log.i("data_total", total + "");
		// For example, current 512 of total 2048 gives 512*100/2048 = 25; %02d pads single digits,
		// so 5 shows as 05.
		activity.progressView.setText(String.format("下载新版本，进度 %02d %%", current * 100 / total));
	}
}
