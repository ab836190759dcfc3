/*
 * Response handler that ignores any data it receives; the activity reference it holds is never
 * read.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;

class ZcEmptyCallback extends ApiResponseHandler {
    final ZcActivity activity;

    ZcEmptyCallback(ZcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(JSONObject data) {
    }
}
