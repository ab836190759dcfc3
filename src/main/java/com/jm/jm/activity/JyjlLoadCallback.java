/*
 * Appends the response's zclb rows to the activity's data list and refreshes its adapter; earlier
 * rows are kept.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class JyjlLoadCallback extends ApiResponseHandler {
  final JyjlActivity activity;

  JyjlLoadCallback(JyjlActivity activity) {
    this.activity = activity;
  }

  @Override public void onData(JSONObject response) {
    activity.data.addAll(response.getJSONArray("zclb"));
    activity.adapter.notifyDataSetChanged();
  }
}
