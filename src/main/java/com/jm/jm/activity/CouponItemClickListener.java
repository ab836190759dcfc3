/*
 * Toggles a coupon on tap and then has BuyActivity refresh the pay amount. Checking is refused
 * silently when the purchase amount is below the coupon's "sytj" value, and with a toast when
 * countCheckedCoupons already reaches maxCouponCount. Unchecking is always allowed.
 */
package com.jm.jm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.AppUtils;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final BuyCouponListCallback listener;

    CouponItemClickListener(BuyCouponListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = listener.listener.activity.coupons.getJSONObject(position);
        if (!item.getBooleanValue("checked")) {
            int purchaseAmount = listener.listener.activity.purchaseAmount;
            if (purchaseAmount < item.getIntValue("sytj")) {
                return;
            } else if (listener.listener.activity.countCheckedCoupons() >= listener.listener.activity.maxCouponCount) {
                AppUtils.showToast(String.format("最多可使用%d张优惠券", listener.listener.activity.maxCouponCount));
                return;
            }
        }

        item.put("checked", !item.getBooleanValue("checked"));
        listener.listener.activity.refreshPayAmount();
    }
}
