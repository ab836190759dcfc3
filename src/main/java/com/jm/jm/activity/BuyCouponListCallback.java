/*
 * Stores the coupon list answer on BuyActivity. When the list has entries, it shows the coupon
 * section with a CheckItemAdapter over that same JSONArray and installs CouponItemClickListener
 * for taps.
 */
package com.jm.jm.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.adapter.CheckItemAdapter;
import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class BuyCouponListCallback extends ApiResponseHandler {
    final BuyInitCallback listener;

    BuyCouponListCallback(BuyInitCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onData(JSONObject data) {
        // Coupons is assigned even when the list is empty, so the loop in BuyAmountWatcher then
        // runs over zero items instead of stopping on null.
        listener.activity.coupons = data.getJSONArray("kylb");
        if (listener.activity.coupons.size() <= 0) {
            return;
        }

        listener.activity.couponLayout.setVisibility(View.VISIBLE);
        listener.activity.couponAdapter = new CheckItemAdapter(listener.activity.context, listener.activity.coupons);
        listener.activity.couponList.setAdapter(listener.activity.couponAdapter);
        AppUtils.setListViewHeight(listener.activity.couponList, 3);

        listener.activity.couponList.setOnItemClickListener(new CouponItemClickListener(this));
    }
}
