/*
 * On each refresh, asks for the page after activity.page; YhqLoadMoreCallback advances page only
 * when that request returns items.
 */
package com.jm.jm.activity;

import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.OnRefreshListener;

class YhqLoadMoreListener implements OnRefreshListener {
    final YhqActivity activity;

    YhqLoadMoreListener(YhqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ApiClient.post("2015105001", AppUtils.buildJson(
                "qqys", activity.page + 1,
                "fwlp", AppUtils.getCachedFwlp()
        ), new YhqLoadMoreCallback(this));
    }
}
