/*
 * Receives the payment plugin's result in the "upPay.Rsp" extra and acts on its respCode. W101
 * reports an unpaid order. 0000 or 00A4 shows the waiting view and queries the order status by
 * BuyActivity's orderId, which PayStatusCallback handles. Any other code shows respDesc.
 */
package com.jm.jm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

class PayResultReceiver extends BroadcastReceiver {
    final BuyActivity activity;

    PayResultReceiver(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        try {
            JSONObject response = JSONObject.parseObject(i.getStringExtra("upPay.Rsp"));
            String respCode = response.getString("respCode");
            if (respCode == null) {
                AppUtils.showToast("支付失败");
            } else if (respCode.equals("W101")) {
                AppUtils.showToast("订单未支付");
            } else if (respCode.equals("0000") || respCode.equals("00A4")) {
                Log.i("data.pay.rsp", response.toString());
                AppUtils.showWaiting();
                ApiClient.post("2015103010", AppUtils.buildJson(
                        "ddid", activity.orderId,
                        "fwlp", AppUtils.getCachedFwlp()
                ), new PayStatusCallback(this));
            } else {
                AppUtils.showToast(response.getString("respDesc"));
            }
        } catch (Exception e) {
            AppUtils.showToast("支付失败");
        }
    }
}
