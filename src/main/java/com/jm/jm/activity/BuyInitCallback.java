/*
 * Fills BuyActivity from the product answer. It parses limits, coupon counts, rate and term,
 * starts the amount at the product minimum, writes the initial labels, and wires the agreement
 * link and buy button to the activity. It then posts two independent requests, identity (which
 * leads to the saved-card load) and coupon list, and calls initBankList right after posting them.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiClient;
import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class BuyInitCallback extends ApiResponseHandler {
    final BuyActivity activity;

    BuyInitCallback(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(JSONObject data) {
        activity.product = data.getJSONObject("cphq");
        // Commas are stripped before parsing, so "10,000" gives 10000; text beyond int range or
        // otherwise non-numeric throws NumberFormatException.
        activity.minAmount = Integer.parseInt(activity.product.getString("qg").replaceAll(",", ""));
        activity.maxAmount = Integer.parseInt(activity.product.getString("ks").replaceAll(",", ""));
        activity.amountStep = Integer.parseInt(activity.product.getString("lj").replaceAll(",", ""));
        activity.minCouponCount = activity.product.getIntValue("zxyhq");
        activity.maxCouponCount = activity.product.getIntValue("zdyhq");
        // The purchase and payable amounts start at the minimum, matching the text written into
        // amountEdit below.
        activity.purchaseAmount = activity.minAmount;
        activity.annualRate = activity.product.getBigDecimal("yqnhsyl").floatValue();
        activity.termDays = activity.product.getBigDecimal("qx").floatValue();
        activity.payableAmount = activity.minAmount;

        activity.amountEdit.setText(String.format("%d", activity.minAmount));
        activity.amountEdit.setSelection(activity.amountEdit.getText().length());
        activity.savingsText.setText(String.format("%.2f元", activity.minAmount * activity.annualRate / 100.0 / 365.0 * activity.termDays));
        // The limit label shows the raw "ks" text, commas included, while the other two figures
        // are the parsed ints.
        activity.limitText.setText(String.format("%s元(%d起购，%d累加)", activity.product.getString("ks"), activity.minAmount, activity.amountStep));
        activity.payableText.setText(String.format("%.2f元", activity.payableAmount));
        activity.couponToggle.setText(String.format("可抵扣 %.2f 元", activity.couponDiscount));
        activity.agreementUrl = activity.product.getString("gmxy");

        activity.agreementLink.setOnClickListener(activity);
        activity.buyButton.setOnClickListener(activity);

        ApiClient.post("2015103001", AppUtils.buildJson(
                "fwlp", AppUtils.getCachedFwlp()
        ), new BuyIdentityCallback(this));

        ApiClient.post("2015103002", AppUtils.buildJson(
                "fwlp", AppUtils.getCachedFwlp()
        ), new BuyCouponListCallback(this));

        activity.initBankList();
    }
}
