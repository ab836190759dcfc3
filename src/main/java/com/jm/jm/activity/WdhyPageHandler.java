package com.jm.jm.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class WdhyPageHandler extends ApiResponseHandler {
	final WdhyLoadMoreListener parent;

	WdhyPageHandler(WdhyLoadMoreListener p) {
		parent = p;
	}

	@Override
	public void onData(JSONObject data) {
		parent.activity.listView.reset();
		JSONArray list = data.getJSONArray("hylb");
		// An empty page keeps page, so the next pull asks for the same page.
		if (list.size() > 0) {
			parent.activity.page++;
		}
		parent.activity.data.addAll(list);
		parent.activity.adapter.notifyDataSetChanged();
		// The count text comes from hys, not from data.size().
		parent.activity.hysView.setText(String.format("我的好友：%d 位", data.getIntValue("hys")));
	}
}
