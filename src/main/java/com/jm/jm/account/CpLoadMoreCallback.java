/*
 * Appends the next page of cplb rows to CpFragment after CpRefreshListener requests it, resetting
 * the list view first.
 */
package com.jm.jm.account;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class CpLoadMoreCallback extends ApiResponseHandler {
  final CpRefreshListener parent;

  CpLoadMoreCallback(CpRefreshListener parent) {
    this.parent = parent;
  }

  @Override public void onData(JSONObject response) {
    parent.listView.reset();

    JSONArray items = response.getJSONArray("cplb");
    // The page advances only when rows arrive. From page 1, a 10-row reply makes it 2; an empty
    // reply keeps it at 1, so the next pull asks for 2 again.
    if (items.size() > 0) {
      parent.fragment.page = parent.fragment.page + 1;
    }
    parent.fragment.items.addAll(items);
    parent.fragment.adapter.notifyDataSetChanged();
  }
}
