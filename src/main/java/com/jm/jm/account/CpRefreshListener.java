/*
 * Next-page trigger for CpFragment's list: each onRefresh requests page+1, sent as a string, and
 * hands the reply to CpLoadMoreCallback, which raises page only when rows come back.
 */
package com.jm.jm.account;

import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.LListView;
import com.jm.jm.view.OnRefreshListener;

class CpRefreshListener implements OnRefreshListener {
  final CpFragment fragment;
  final LListView listView;

  CpRefreshListener(CpFragment fragment, LListView listView) {
    this.fragment = fragment;
    this.listView = listView;
  }

  @Override public void onRefresh() {
    ApiClient.post("2015102002",
        AppUtils.buildJson("qqys", "" + (fragment.page + 1), "yklp", AppUtils.getCachedYklp(),
            "fwlp", AppUtils.getCachedFwlp()), new CpLoadMoreCallback(this));
  }
}
