/*
 * On a load-more pull, requests the page after JyjlActivity's pageIndex with the cached fwlp
 * value; JyjlResponseHandler appends the reply and advances pageIndex.
 */
package com.jm.jm.activity;

import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.OnRefreshListener;

class JyjlLoadMoreListener implements OnRefreshListener {
	final JyjlActivity activity;

	JyjlLoadMoreListener(JyjlActivity a) {
		activity = a;
	}

	@Override
	public void onRefresh() {
		ApiClient.post("2015105005", AppUtils.buildJson("qqys", activity.pageIndex+1+"","fwlp",AppUtils.getCachedFwlp()),
				new JyjlResponseHandler(this));
	}
}
