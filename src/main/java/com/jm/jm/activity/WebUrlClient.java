/*
 * Keeps link navigation inside WebActivity's WebView: every requested URL is loaded there, and
 * returning true stops any other handling.
 */
package com.jm.jm.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebUrlClient extends WebViewClient {
	final WebActivity activity;

	WebUrlClient(WebActivity a) {
		this.activity = a;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.loadUrl(url);
		return true;
	}
}
