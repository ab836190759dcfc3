package com.jm.jm.account;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class CpRefreshCallback extends ApiResponseHandler {
  final CpFragment fragment;

  CpRefreshCallback(CpFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Clears before adding, so reloading page 1 does not duplicate rows; load-more starts again after it.
   */
  @Override public void onData(JSONObject response) {
    fragment.page = 1;
    fragment.items.clear();
    fragment.items.addAll(response.getJSONArray("cplb"));
    fragment.adapter.notifyDataSetChanged();
  }
}
