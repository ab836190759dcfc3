package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;

/**
 * Replaces the card list like YhkRefreshCallback, so the load in onCreate and the reload in onResume
 * don't list a card twice in whichever order they answer.
 */
class YhkAddCallback extends ApiResponseHandler {
    final YhkActivity activity;

    YhkAddCallback(YhkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(JSONObject data) {
        activity.cards.clear();
        activity.cards.addAll(data.getJSONArray("kylb"));
        activity.cardAdapter.notifyDataSetChanged();
    }
}
