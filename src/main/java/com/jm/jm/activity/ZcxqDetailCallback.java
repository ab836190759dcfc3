/*
 * Shows the "zcxq" object of the answer on ZcxqActivity. It keeps the object as activity.data and
 * writes its fields into the views, some behind fixed label prefixes. Only after that does it set
 * the activity as click listener of the detail layout and the agreement view.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;

class ZcxqDetailCallback extends ApiResponseHandler {
    final ZcxqActivity activity;

    ZcxqDetailCallback(ZcxqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(JSONObject data) {
        activity.data = data.getJSONObject("zcxq");

        activity.nameView.setText(activity.data.getString("cpmc"));
        activity.buyDateView.setText(activity.data.getString("gmrq"));
        activity.amountView.setText(activity.data.getString("gmje"));
        activity.discountView.setText("使用优惠：" + activity.data.getString("syyh"));
        activity.cardView.setText("支付卡号：" + activity.data.getString("zfkh"));
        activity.payAmountView.setText(activity.data.getString("zfje"));
        activity.startDateView.setText(activity.data.getString("qxrq"));
        activity.expireDateView.setText(activity.data.getString("dqrq"));
        activity.incomeView.setText(activity.data.getString("yqsy"));
        activity.statusView.setText("资产状态：" + activity.data.getString("zczt"));

        // The listeners are set only here, so taps made before the answer arrives reach no
        // handler.
        activity.detailLayout.setOnClickListener(activity);
        activity.agreementView.setOnClickListener(activity);
    }
}
