/*
 * Handles the start-up config reply: stores yklp as a preference, keeps the dhlb list as
 * StartActivity's banners and passes the whole reply to onVersionResponse. Any error code closes
 * the start screen.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class StartConfigHandler extends ApiResponseHandler {
	final StartActivity activity;

	StartConfigHandler(StartActivity parent) {
		this.activity = parent;
	}

	@Override
	public void handleErrorCode(int errorCode) {
		super.handleErrorCode(errorCode);
		activity.finish();
	}

	@Override
	public void onData(JSONObject data) {
		AppUtils.setPref("yklp", data.getString("yklp"));
		activity.banners=data.getJSONArray("dhlb");
		activity.onVersionResponse(data);
	}
}
