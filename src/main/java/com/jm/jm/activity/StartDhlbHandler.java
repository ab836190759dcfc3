/*
 * Handles a reply without storing yklp: keeps the dhlb list as StartActivity's banners, then calls
 * onVersionResponse. Any error code finishes the start screen.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class StartDhlbHandler extends ApiResponseHandler {
	final StartActivity activity;

	StartDhlbHandler(StartActivity parent) {
		this.activity = parent;
	}

	@Override
	public void handleErrorCode(int errorCode) {
		super.handleErrorCode(errorCode);
		activity.finish();
	}

	@Override
	public void onData(JSONObject data) {
		activity.banners=data.getJSONArray("dhlb");
		activity.onVersionResponse(data);
	}
}
