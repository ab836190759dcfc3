/*
 * Fills the account settings views with the account from the launching intent's "zh" extra and the
 * "xm" and "sfz" values from the answer, each behind a fixed label.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;

class ZhszInfoCallback extends ApiResponseHandler {
    final ZhszActivity activity;

    ZhszInfoCallback(ZhszActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(JSONObject data) {
        activity.accountView.setText("账户：" + activity.getIntent().getStringExtra("zh"));
        activity.nameView.setText("姓名：" + data.getString("xm"));
        activity.idView.setText("身份证：" + data.getString("sfz"));
    }
}
