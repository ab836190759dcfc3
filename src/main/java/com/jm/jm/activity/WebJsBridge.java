/*
 * Exposes bt to page JavaScript. WebView calls it off the UI thread, so the value is handed to a
 * SetTextTask that runs on the UI thread.
 */
package com.jm.jm.activity;

import android.webkit.JavascriptInterface;

class WebJsBridge {
	final WebActivity activity;

	WebJsBridge(WebActivity a) {
		this.activity = a;
	}

	@JavascriptInterface
	public void bt(String value) {
		activity.runOnUiThread(new SetTextTask(this, value));
	}
}
