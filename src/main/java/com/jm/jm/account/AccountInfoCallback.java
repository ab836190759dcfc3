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
        JSONObject zhxx = data.c("zhxx");
        fragment.jbUrl = zhxx.h("jblj");
        fragment.inviteUrl = zhxx.h("yqlj");
        fragment.accountPhone = zhxx.h("sjh");
        fragment.nameText.setText(zhxx.h("xm"));
        fragment.phoneText.setText(fragment.accountPhone);
        fragment.todaySavingText.setText(zhxx.h("zrsy"));
        fragment.totalSavingText.setText(zhxx.h("ljsy"));
        fragment.totalInvestText.setText(zhxx.h("ljtz"));

        fragment.jbUrl = zhxx.h("jblj");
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
