/*
 * Ends a load-more round: it calls reset on the list view, appends the returned "yhqlb" items and
 * redraws the adapter.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;

class YhqLoadMoreCallback extends ApiResponseHandler {
    final YhqLoadMoreListener listener;

    YhqLoadMoreCallback(YhqLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onData(JSONObject data) {
        listener.activity.listView.reset();
        JSONArray array = data.getJSONArray("yhqlb");
        // Only advance the page when the server returned more items
        if (array.size() > 0) {
            // With page 1 and a non-empty answer, page becomes 2 and the next request asks for 3;
            // an empty answer keeps page 1, so the next request repeats 2.
            listener.activity.page++;
        }
        listener.activity.couponList.addAll(array);
        listener.activity.adapter.notifyDataSetChanged();
    }
}
