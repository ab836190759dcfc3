/*
 * After a successful login, stores the returned fwlp and sxlp values as preferences and replaces
 * LoginActivity with MainActivity.
 */
package com.jm.jm.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class LoginResponseHandler extends ApiResponseHandler {
	final LoginActivity activity;

	LoginResponseHandler(LoginActivity a) {
		activity = a;
	}

	@Override
	public void onData(JSONObject data) {
		AppUtils.setPref("fwlp", data.getString("fwlp"));
		AppUtils.setPref("sxlp", data.getString("sxlp"));

		Intent intent = new Intent(activity.context, MainActivity.class);
		activity.startActivity(intent);
		// finish removes the login screen, so pressing back in MainActivity does not lead back to
		// it.
		activity.finish();
	}
}
