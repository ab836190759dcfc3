package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;

/**
 * Appends the "kylb" array without clearing, so each response adds to the cards already listed.
 */
class YhkAddCallback extends ApiResponseHandler {
    final YhkActivity activity;

    YhkAddCallback(YhkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(JSONObject data) {
        activity.cards.addAll(data.getJSONArray("kylb"));
        activity.cardAdapter.notifyDataSetChanged();
    }
}
