/*
 * Handles the first friends reply for WdhyActivity: appends hylb to the list, refreshes the
 * adapter and shows the hys count.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class WdhyFriendsHandler extends ApiResponseHandler {
	final WdhyActivity activity;

	WdhyFriendsHandler(WdhyActivity parent){
		this.activity=parent;
	}
	
	@Override
	public void onData(JSONObject data) {
		activity.data.addAll(data.getJSONArray("hylb"));
		activity.adapter.notifyDataSetChanged();
		// The number shown comes from the server's hys field, not from the list length.
		activity.hysView.setText(String.format("我的好友：%d 位", data.getIntValue("hys")));
	}
}
