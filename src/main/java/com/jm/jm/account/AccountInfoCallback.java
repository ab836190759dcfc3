/*
 * Handles the account-info response for AccountFragment by copying fields of the "zhxx" object
 * into the fragment's strings and text views. Because it touches the fragment's views directly, it
 * relies on onCreateView having inflated them first.
 */
package com.jm.jm.account;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class AccountInfoCallback extends ApiResponseHandler
{
    final AccountFragment fragment;

    AccountInfoCallback(AccountFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onData(JSONObject data)
    {
        JSONObject zhxx = data.getJSONObject("zhxx");
        fragment.jbUrl = zhxx.getString("jblj");
        fragment.inviteUrl = zhxx.getString("yqlj");
        fragment.accountPhone = zhxx.getString("sjh");
        fragment.nameText.setText(zhxx.getString("xm"));
        // The phone text reuses the stored value, so the label and the number passed to the
        // settings screen match.
        fragment.phoneText.setText(fragment.accountPhone);
        fragment.todaySavingText.setText(zhxx.getString("zrsy"));
        fragment.totalSavingText.setText(zhxx.getString("ljsy"));
        fragment.totalInvestText.setText(zhxx.getString("ljtz"));

        // The icon is shown and clickable only when a link exists; hiding it with GONE also keeps
        // it from taking clicks.
        if (fragment.jbUrl == null || fragment.jbUrl.length() == 0)
        {
            fragment.jbIcon.setVisibility(View.GONE);
        }
        else
        {
            fragment.jbIcon.setVisibility(View.VISIBLE);
            fragment.jbIcon.setOnClickListener(fragment);
        }
    }
}
