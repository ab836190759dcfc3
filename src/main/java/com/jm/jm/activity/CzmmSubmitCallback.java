/*
 * On success, stores the returned fwlp and sxlp as preferences, then opens MainActivity and
 * finishes CzmmActivity so it is not left on the back stack.
 */
package com.jm.jm.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class CzmmSubmitCallback extends ApiResponseHandler {
  final CzmmActivity activity;

  CzmmSubmitCallback(CzmmActivity activity) {
    this.activity = activity;
  }

  @Override public void onData(JSONObject response) {
    AppUtils.setPref("fwlp", response.getString("fwlp"));
    AppUtils.setPref("sxlp", response.getString("sxlp"));
    activity.startActivity(new Intent(activity.context, MainActivity.class));
    activity.finish();
  }
}
