/*
 * Fills the service screen. It shows six response strings as received and keeps the part of each
 * after its first full-width colon in activity fields. Only then does it make the five views
 * clickable through the activity.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class FwfkLoadCallback extends ApiResponseHandler {
  final FwfkActivity activity;

  FwfkLoadCallback(FwfkActivity activity) {
    this.activity = activity;
  }

  @Override public void onData(JSONObject data) {
    activity.callView.setText(data.getString("fwrx"));
    activity.fwsjView.setText(data.getString("fwsj"));
    activity.qqView.setText(data.getString("kfqq"));
    activity.wxdyView.setText(data.getString("wxdy"));
    activity.wbView.setText(data.getString("xlwb"));
    activity.yxView.setText(data.getString("kfyx"));

    // Dashes are removed from the phone text, so text ending in ：400-123-4567 gives 4001234567.
    // Each of these five strings needs a full-width colon, or indexing [1] throws.
    activity.phone = data.getString("fwrx").split("：")[1].replaceAll("-", "");
    activity.qq = data.getString("kfqq").split("：")[1];
    activity.wxdy = data.getString("wxdy").split("：")[1];
    activity.wb = data.getString("xlwb").split("：")[1];
    activity.mail = data.getString("kfyx").split("：")[1];

    activity.callView.setOnClickListener(activity);
    activity.qqView.setOnClickListener(activity);
    activity.wxdyView.setOnClickListener(activity);
    activity.wbView.setOnClickListener(activity);
    activity.yxView.setOnClickListener(activity);
  }
}
