package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class FwfkSubmitCallback extends ApiResponseHandler {
  final FwfkActivity activity;

  FwfkSubmitCallback(FwfkActivity activity) {
    this.activity = activity;
  }

  /**
   * After a successful submission, shows a success toast and empties the fkyjView input.
   */
  @Override public void onData(JSONObject data) {
    AppUtils.showToast("提交成功");
    activity.fkyjView.setText("");
  }
}
