/*
 * Appends the "yhqlb" coupons to whatever couponList already holds and redraws the adapter; unlike
 * the load-more handler, it leaves page unchanged.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;

class YhqAddCallback extends ApiResponseHandler {
    final YhqActivity activity;

    YhqAddCallback(YhqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(JSONObject data) {
        activity.couponList.addAll(data.getJSONArray("yhqlb"));
        activity.adapter.notifyDataSetChanged();
    }
}
