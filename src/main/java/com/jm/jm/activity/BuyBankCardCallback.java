/*
 * Handles the saved-card list answer for the purchase screen, reaching BuyActivity through the
 * identity callback's BuyInitCallback. When the list has entries, the cards are put before the
 * existing bank entries and the first one becomes the selected card. This is the same state a tap
 * on a saved card sets in BuyItemClickListener: payMode 1, its "id" as bankCardId, and the
 * new-card form hidden.
 */
package com.jm.jm.activity;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class BuyBankCardCallback extends ApiResponseHandler {
    final BuyIdentityCallback listener;

    BuyBankCardCallback(BuyIdentityCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onData(JSONObject data) {
        JSONArray array = data.getJSONArray("kylb");
        // An empty list returns here, leaving the selection and both layouts as they were.
        if (array.size() <= 0) {
            return;
        }
        listener.listener.activity.bankCards.addAll(0, array);
        JSONObject firstItem = listener.listener.activity.bankCards.getJSONObject(0);
        firstItem.put("checked", true);
        listener.listener.activity.checkedBankItem.put("checked", false);
        listener.listener.activity.checkedBankItem = firstItem;
        listener.listener.activity.bankToggle.setText(firstItem.getString("bt"));
        listener.listener.activity.bankAdapter.notifyDataSetChanged();
        AppUtils.setListViewHeight(listener.listener.activity.bankList, 3);
        listener.listener.activity.payMode = 1;
        listener.listener.activity.bankCardId = firstItem.getIntValue("id");
        listener.listener.activity.bankCardLayout.setVisibility(View.VISIBLE);
        listener.listener.activity.bankInfoLayout.setVisibility(View.GONE);
    }
}
