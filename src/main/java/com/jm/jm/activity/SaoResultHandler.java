/*
 * Shows the outcome of a scan check in a dialog with one button to scan again and one to leave
 * SaoActivity. For an error code the dialog shows the matching message from AppUtils.errorMessages
 * with the error listeners; on success it shows the sdjg field with the result listeners.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class SaoResultHandler extends ApiResponseHandler {
	final SaoActivity activity;

	SaoResultHandler(SaoActivity parent) {
		this.activity = parent;
	}

	@Override
	public void handleErrorCode(int errorCode) {
		super.handleErrorCode(errorCode);
		// The default error handling in ApiResponseHandler runs before this dialog is shown.
		AppUtils.showDialog("验证结果", (String) AppUtils.errorMessages.get(errorCode), "继续验证", "退出", new SaoErrorRetryListener(this), new SaoErrorQuitListener(this));
	}

	@Override
	public void onData(JSONObject data) {
		AppUtils.showDialog("验证结果", data.getString("sdjg"), "继续验证", "退出", new SaoResultRetryListener(this), new SaoResultQuitListener(this));
	}
}
