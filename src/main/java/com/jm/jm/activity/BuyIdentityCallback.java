/*
 * Stores the "xm" and "sfz" values from the identity answer as defaultName and defaultIdCard. Only
 * when both are non-empty does it post the saved-card request, whose answer BuyBankCardCallback
 * handles.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiClient;
import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class BuyIdentityCallback extends ApiResponseHandler {
    final BuyInitCallback listener;

    BuyIdentityCallback(BuyInitCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onData(JSONObject data) {
        listener.activity.defaultName = data.getString("xm");
        listener.activity.defaultIdCard = data.getString("sfz");

        // A missing or empty value stops here, so no saved cards are loaded; with an empty
        // defaultName, BuyItemClickListener later shows idInfoLayout for a new card.
        if (listener.activity.defaultName == null ||
                listener.activity.defaultName.length() == 0 ||
                listener.activity.defaultIdCard == null ||
                listener.activity.defaultIdCard.length() == 0) {
            return;
        }

        ApiClient.post("2015103003", AppUtils.buildJson(
                "fwlp", AppUtils.getCachedFwlp()
        ), new BuyBankCardCallback(this));
    }
}
