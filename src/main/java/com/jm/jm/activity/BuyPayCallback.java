/*
 * Handles the order-creation answer. It keeps the order id and parses the "qdfh" string as JSON.
 * When RetCode is "0000", it starts the payment plugin activity with the remaining fields; any
 * other or missing RetCode shows RetMsg as a toast.
 */
package com.jm.jm.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class BuyPayCallback extends ApiResponseHandler {
    final BuyActivity activity;

    BuyPayCallback(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(JSONObject data) {
        // "ddid" is kept in orderId and sent back as "ddid" by PayResultReceiver for the
        // status query.
        activity.orderId = data.getIntValue("ddid");
        JSONObject jsonData = JSONObject.parseObject(data.getString("qdfh"));
        if (jsonData.getString("RetCode") != null && jsonData.getString("RetCode").equals("0000")) {
            // RetCode and RetMsg are removed, so the plugin request carries only the other fields
            // of "qdfh".
            jsonData.remove("RetCode");
            jsonData.remove("RetMsg");

            Intent i = new Intent(activity.context, PayecoPluginLoadingActivity.class);
            i.putExtra("upPay.Req", jsonData.toJSONString());
            i.putExtra("Broadcast", "com.dr.jm.broadcast");
            i.putExtra("Environment", activity.payEnvironment);
            activity.startActivity(i);
        } else {
            AppUtils.showToast(jsonData.getString("RetMsg"));
        }
    }
}
