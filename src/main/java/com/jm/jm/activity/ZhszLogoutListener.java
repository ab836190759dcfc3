/*
 * On click, shows the waiting view and posts the logout request with the cached "fwlp";
 * LogoutCallback then clears the stored preferences and returns to login.
 */
package com.jm.jm.activity;

import android.view.View;

import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

class ZhszLogoutListener implements View.OnClickListener {
    final ZhszActivity activity;

    ZhszLogoutListener(ZhszActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showWaiting();
        ApiClient.post("2015101005", AppUtils.buildJson(
                "fwlp", AppUtils.getCachedFwlp()
        ), new LogoutCallback(this));
    }
}
