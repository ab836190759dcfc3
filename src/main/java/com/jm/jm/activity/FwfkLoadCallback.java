package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class FwfkLoadCallback extends ApiResponseHandler {
  final FwfkActivity activity;

  FwfkLoadCallback(FwfkActivity activity) {
    this.activity = activity;
  }

  @Override public void onData(JSONObject data) {
    // Every field below must contain a full-width colon.
    activity.hotlineView.setText(data.getString("fwrx"));
    activity.serviceTimeView.setText(data.getString("fwsj"));
    activity.qqView.setText(data.getString("kfqq"));
    activity.weChatView.setText(data.getString("wxdy"));
    activity.weiboView.setText(data.getString("xlwb"));
    activity.emailView.setText(data.getString("kfyx"));

    // Only the part after the first colon is kept, e.g. "…：400-123-4567" gives "4001234567" for
    // dialing. Text after a second colon is dropped, and a missing colon throws.
    activity.phoneNumber = data.getString("fwrx").split("：")[1].replaceAll("-", "");
    activity.qqNumber = data.getString("kfqq").split("：")[1];
    activity.weChatNumber = data.getString("wxdy").split("：")[1];
    activity.weChatNumber = data.getString("wxdy").split("：")[1];
    activity.weiboAccount = data.getString("xlwb").split("：")[1];
    activity.emailAddress = data.getString("kfyx").split("：")[1];

    // Listeners are attached only after the values above are parsed, so the views react to clicks
    // only once their values are set.
    activity.hotlineView.setOnClickListener(activity);
    activity.qqView.setOnClickListener(activity);
    activity.weChatView.setOnClickListener(activity);
    activity.weiboView.setOnClickListener(activity);
    activity.emailView.setOnClickListener(activity);
  }
}
