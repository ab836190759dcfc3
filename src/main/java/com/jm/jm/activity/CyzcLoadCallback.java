/*
 * Appends the response's zclb rows to the activity's assets and refreshes its adapter, without
 * clearing rows or changing pageNo.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class CyzcLoadCallback extends ApiResponseHandler {
  final CyzcActivity activity;

  CyzcLoadCallback(CyzcActivity activity) {
    this.activity = activity;
  }

  @Override public void onData(JSONObject data) {
    activity.assets.addAll(data.getJSONArray("zclb"));
    activity.assetAdapter.notifyDataSetChanged();
  }
}
