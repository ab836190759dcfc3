/*
 * Acts on the "zfzt" status of the order query after logging it. A status of -3 opens JyjlActivity
 * and 1 opens CyzcActivity, while -2 and 0 show toasts. Any other value falls through the switch
 * with no reaction beyond the log line.
 */
package com.jm.jm.activity;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class PayStatusCallback extends ApiResponseHandler {
    final PayResultReceiver listener;

    PayStatusCallback(PayResultReceiver listener) {
        this.listener = listener;
    }

    @Override
    public void onData(JSONObject data) {
        int status = data.getIntValue("zfzt");
        Log.i("data.zfzt", "" + status);

        switch (status) {
            case -3:
                listener.activity.startActivity(new Intent(listener.activity, JyjlActivity.class));
                break;
            case -2:
                AppUtils.showToast("交易失败");
                break;
            case 0:
                AppUtils.showToast("未支付");
                break;
            case 1:
                listener.activity.startActivity(new Intent(listener.activity, CyzcActivity.class));
                break;
        }
    }
}
