/*
 * Handles a next-page reply for CyzcActivity. It resets the asset list view, appends the zclb
 * rows, and raises pageNo only for a non-empty page, so after an empty reply the next pull asks
 * for the same page again.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class CyzcRefreshCallback extends ApiResponseHandler {
  final CyzcRefreshListener parent;

  CyzcRefreshCallback(CyzcRefreshListener parent) {
    this.parent = parent;
  }

  @Override public void onData(JSONObject data) {
    parent.activity.assetList.reset();

    JSONArray items = data.getJSONArray("zclb");
    if (items.size() > 0) {
      parent.activity.pageNo = parent.activity.pageNo + 1;
    }
    parent.activity.assets.addAll(items);
    parent.activity.assetAdapter.notifyDataSetChanged();
  }
}
