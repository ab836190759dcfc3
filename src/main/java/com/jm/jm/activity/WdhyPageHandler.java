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
		parent.activity.friendListView.reset();
		JSONArray list = data.getJSONArray("hylb");
		// An empty page keeps pageIndex, so the next pull asks for the same page.
		if (list.size() > 0) {
			parent.activity.pageIndex++;
		}
		parent.activity.friends.addAll(list);
		parent.activity.friendAdapter.notifyDataSetChanged();
		// The count text comes from hys, not from friends.size().
		parent.activity.friendCountView.setText(String.format("我的好友：%d 位", data.getIntValue("hys")));
	}
}
