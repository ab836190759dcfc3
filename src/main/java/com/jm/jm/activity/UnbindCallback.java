/*
 * After the unbind request succeeds, shows a success toast and brings YhkActivity forward with
 * REORDER_TO_FRONT, which reuses an instance already in the task. It then finishes the card detail
 * activity.
 */
package com.jm.jm.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class UnbindCallback extends ApiResponseHandler {
    final UnbindClickListener listener;

    UnbindCallback(UnbindClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onData(JSONObject data) {
        AppUtils.showToast("解绑成功");

        Intent i = new Intent(listener.activity.context, YhkActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        listener.activity.startActivity(i);
        listener.activity.finish();
    }
}
