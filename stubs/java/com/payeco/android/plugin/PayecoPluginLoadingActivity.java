// Stand-in for the payment plugin's activity (billing; no real payment): started with extras upPay.Req,
// Broadcast and Environment, it broadcasts on the "Broadcast" action an "upPay.Rsp" JSON with respCode and
// respDesc, then finishes. It answers unpaid; only a test sets respCode (e.g. "0000") to answer paid.
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public class PayecoPluginLoadingActivity extends Activity {
    public static String respCode = "W101";
    public static String respDesc = "订单未支付";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject rsp = new JSONObject();
        rsp.put("respCode", respCode);
        rsp.put("respDesc", respDesc);
        Intent i = new Intent(getIntent().getStringExtra("Broadcast"));
        i.putExtra("upPay.Rsp", rsp.toJSONString());
        sendBroadcast(i);
        finish();
    }
}
