/*
 * Replaces YhkActivity's card list with the "kylb" array from the answer and redraws the adapter;
 * clearing first means a reload never lists a card twice.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;

class YhkRefreshCallback extends ApiResponseHandler {
    final YhkActivity activity;

    YhkRefreshCallback(YhkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(JSONObject data) {
        activity.cards.clear();
        activity.cards.addAll(data.getJSONArray("kylb"));
        activity.cardAdapter.notifyDataSetChanged();
    }
}
