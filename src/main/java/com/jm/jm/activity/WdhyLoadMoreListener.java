/*
 * Load-more pull for WdhyActivity's friend list: posts the next page number with the cached fwlp
 * and lets WdhyPageHandler append the result.
 */
package com.jm.jm.activity;

import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.OnRefreshListener;

class WdhyLoadMoreListener implements OnRefreshListener {
	final WdhyActivity activity;

	WdhyLoadMoreListener(WdhyActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onRefresh() {
		// Requests page + 1; WdhyPageHandler advances page only on a non-empty page.
		ApiClient.post("2015105002", AppUtils.buildJson("qqys", activity.page+1+"","fwlp",AppUtils.getCachedFwlp()),
				new WdhyPageHandler(this));
	}
}
