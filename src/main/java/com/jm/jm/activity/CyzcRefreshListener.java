/*
 * On each pull, requests asset page pageNo+1, sent as a string, with the cached fwlp, and routes
 * the reply to CyzcRefreshCallback.
 */
package com.jm.jm.activity;

import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.OnRefreshListener;

class CyzcRefreshListener implements OnRefreshListener {
  final CyzcActivity activity;

  CyzcRefreshListener(CyzcActivity activity) {
    this.activity = activity;
  }

  @Override public void onRefresh() {
    ApiClient.post("2015105003",
        AppUtils.buildJson("qqys", "" + (activity.pageNo + 1), "fwlp", AppUtils.getCachedFwlp()),
        new CyzcRefreshCallback(this));
  }
}
