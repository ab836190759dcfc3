/*
 * After the logout request succeeds, clears the stored "fwlp" and "sxlp" preferences, opens
 * LoginActivity with "from" set to 1 in a new, cleared task, and finishes the settings activity.
 */
package com.jm.jm.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class LogoutCallback extends ApiResponseHandler {
    final ZhszLogoutListener listener;

    LogoutCallback(ZhszLogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onData(JSONObject data) {
        AppUtils.setPref("fwlp", "");
        AppUtils.setPref("sxlp", "");

        Intent i = new Intent(listener.activity.context, LoginActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK, which is why both flags are added.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("from", 1);

        listener.activity.startActivity(i);
        listener.activity.finish();
    }
}
