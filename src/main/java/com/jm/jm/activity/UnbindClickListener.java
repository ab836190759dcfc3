/*
 * On click, shows the waiting view and posts the unbind request with the card's "id" and the
 * cached "fwlp"; UnbindCallback handles the answer.
 */
package com.jm.jm.activity;

import android.view.View;

import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

class UnbindClickListener implements View.OnClickListener {
    final YhkxqActivity activity;

    UnbindClickListener(YhkxqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showWaiting();
        ApiClient.post("2015104004", AppUtils.buildJson(
                "yhkid", activity.card.getString("id"),
                "fwlp", AppUtils.getCachedFwlp()
        ), new UnbindCallback(this));
    }
}
