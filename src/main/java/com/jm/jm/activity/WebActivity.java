/*
 * Shows a page in a WebView, with JavaScript and zoom enabled, taking the URL from the "url"
 * extra. It appends the cached fwlp and fwly=app to the query, routes page loads through
 * WebUrlClient, and exposes WebJsBridge to scripts. Back first steps through the WebView history.
 * Leaving the screen relaunches MainActivity in a fresh task when MainActivity.isRunning is false.
 */
package com.jm.jm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jm.jm.R;
import com.jm.jm.support.AppUtils;

public class WebActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_web, "");
        webView = (WebView) findViewById(R.id.web);
        // 获取WebSettings对象
        WebSettings webSettings = webView.getSettings();
        // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        // 设置出现缩放工具
        webSettings.setSupportZoom(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        // 显示放大缩小 controller
        webSettings.setBuiltInZoomControls(true);
        // Zoom works by gesture while the on-screen zoom buttons stay hidden.
        webSettings.setDisplayZoomControls(false);

        webView.setWebViewClient(new WebUrlClient(this));
        // Page scripts reach WebJsBridge under the global name "jm".
        webView.addJavascriptInterface(new WebJsBridge(this), "jm");
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            AppUtils.showToast("地址为空");
        } else {
            // For example, "a.html" becomes "a.html?fwlp=…&fwly=app" and "a.html?x=1" becomes
            // "a.html?x=1&fwlp=…&fwly=app".
            if (url.indexOf("?") == -1) url += "?";
            else url += "&";
            url += "fwlp=" + AppUtils.getCachedFwlp() + "&fwly=app";
            webView.loadUrl(url);
            // The back button is only wired when a URL was given.
            backButton.setOnClickListener(this);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack(); //goBack()表示返回WebView的上一页面
            } else {
                if (!MainActivity.isRunning) {
                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TASK only takes effect together with NEW_TASK. Together they make
                    // MainActivity the root of a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                finish();
            }
            // Back is always consumed here, whether the WebView went back a page or the activity
            // finished.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (!MainActivity.isRunning) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
}
