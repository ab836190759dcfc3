/*
 * After a successful answer, stores its "fwlp" and "sxlp" values as preferences, the same keys
 * LogoutCallback clears, then opens MainActivity and finishes ZcActivity.
 */
package com.jm.jm.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class ZcSuccessCallback extends ApiResponseHandler {
    final ZcActivity activity;

    ZcSuccessCallback(ZcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(JSONObject data) {
        AppUtils.setPref("fwlp", data.getString("fwlp"));
        AppUtils.setPref("sxlp", data.getString("sxlp"));

        activity.startActivity(new Intent(activity.context, MainActivity.class));
        activity.finish();
    }
}
