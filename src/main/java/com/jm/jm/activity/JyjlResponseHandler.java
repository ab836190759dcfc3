/*
 * Appends one page of zclb entries to JyjlActivity's data and refreshes the adapter, after first
 * resetting the list view's pull state.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class JyjlResponseHandler extends ApiResponseHandler {
	final JyjlLoadMoreListener parent;

	JyjlResponseHandler(JyjlLoadMoreListener p) {
		parent = p;
	}

	@Override
	public void onData(JSONObject data) {
		parent.activity.listView.reset();
		JSONArray list = data.getJSONArray("zclb");
		// An empty page leaves pageIndex unchanged, so the next pull asks for the same page again.
		if (list.size() > 0) {
			parent.activity.pageIndex++;
		}
		parent.activity.data.addAll(list);
		parent.activity.adapter.notifyDataSetChanged();
	}
}
