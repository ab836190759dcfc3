/*
 * Shows the logged-in user's account page: name, phone, savings and investment totals, plus
 * entries that open account-related screens. onCreateView inflates the layout and wires click
 * listeners once, then posts an account-info request each time it runs. AccountInfoCallback writes
 * the response into this fragment's fields and text views. onClick reads those fields, so the
 * phone and invite link it passes are empty strings until that response arrives.
 */
package com.jm.jm.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jm.jm.R;
import com.jm.jm.activity.CyzcActivity;
import com.jm.jm.activity.FwfkActivity;
import com.jm.jm.activity.JyjlActivity;
import com.jm.jm.activity.WdhyActivity;
import com.jm.jm.activity.WebActivity;
import com.jm.jm.activity.YhkActivity;
import com.jm.jm.activity.YhqActivity;
import com.jm.jm.activity.YqhyActivity;
import com.jm.jm.activity.ZhszActivity;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

public class AccountFragment extends Fragment implements View.OnClickListener
{
    /**
     * Kept across onCreateView calls so the layout is inflated and the listeners attached only on
     * the first call.
     */
    View           rootView;
    View           jbIcon;
    View           zhLayout;
    View           yhqView;
    View           yqhyView;
    View           wdhyView;
    View           cyzcView;
    View           jyjlView;
    View           yhkView;
    View           fwfkView;
    TextView       nameText;
    TextView       phoneText;
    TextView       todaySavingText;
    TextView       totalSavingText;
    TextView       totalInvestText;
    /**
     * These three start empty and are overwritten by AccountInfoCallback; fastjson's getString can
     * set them to null when a key is absent.
     */
    String         jbUrl   = "";
    String         inviteUrl = "";
    String         accountPhone = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Nothing to show until a login token is cached
        if (AppUtils.getCachedFwlp().length() == 0)
        {
            // A null view means the fragment shows nothing; no request is sent without the cached
            // token.
            return null;
        }

        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_zh, container, false);
            jbIcon = rootView.findViewById(R.id.iv_jb);
            zhLayout = rootView.findViewById(R.id.ll_zh);
            yhqView = rootView.findViewById(R.id.tv_yhq);
            yqhyView = rootView.findViewById(R.id.rl_yqhy);
            wdhyView = rootView.findViewById(R.id.rl_wdhy);
            cyzcView = rootView.findViewById(R.id.rl_cyzc);
            jyjlView = rootView.findViewById(R.id.rl_jyjl);
            yhkView = rootView.findViewById(R.id.rl_yhk);
            fwfkView = rootView.findViewById(R.id.rl_fwfk);
            nameText = (TextView)rootView.findViewById(R.id.tv_xm);
            phoneText = (TextView)rootView.findViewById(R.id.tv_sjh);
            todaySavingText = (TextView)rootView.findViewById(R.id.tv_zrsy);
            totalSavingText = (TextView)rootView.findViewById(R.id.tv_ljsy);
            totalInvestText = (TextView)rootView.findViewById(R.id.tv_ljtz);

            // jbIcon is left out here; it gets this listener only after the response holds a
            // non-empty link.
            yqhyView.setOnClickListener(this);
            zhLayout.setOnClickListener(this);
            yhqView.setOnClickListener(this);
            wdhyView.setOnClickListener(this);
            cyzcView.setOnClickListener(this);
            jyjlView.setOnClickListener(this);
            yhkView.setOnClickListener(this);
            fwfkView.setOnClickListener(this);
        }

        // The request body carries the cached token under "fwlp"; the callback needs the views
        // found above, so this must follow the inflation block.
        ApiClient.post("2015102003", AppUtils.buildJson("fwlp", AppUtils.getCachedFwlp()), new AccountInfoCallback(this));
        return rootView;
    }

    @Override
    public void onClick(View view)
    {
        // Reached only after AccountInfoCallback made the icon clickable, so jbUrl is non-empty
        // here.
        if (view == jbIcon)
        {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", jbUrl);
            startActivity(intent);
        }
        else if (view == zhLayout)
        {
            Intent intent = new Intent(getActivity(), ZhszActivity.class);
            // Before the account response arrives this passes an empty string.
            intent.putExtra("zh", accountPhone);
            startActivity(intent);
        }
        else if (view == yhqView)
        {
            Intent intent = new Intent(getActivity(), YhqActivity.class);
            startActivity(intent);
        }
        else if (view == yqhyView)
        {
            // The null check covers a response without "yqlj"; in that case a toast is shown
            // instead of opening the invite screen.
            if (inviteUrl == null || inviteUrl.isEmpty())
            {
                AppUtils.showToast("未获得邀请链接");
            }
            else
            {
                Intent intent = new Intent(getActivity(), YqhyActivity.class);
                intent.putExtra("yqlj", inviteUrl);
                startActivity(intent);
            }
        }
        else if (view == wdhyView)
        {
            Intent intent = new Intent(getActivity(), WdhyActivity.class);
            startActivity(intent);
        }
        else if (view == cyzcView)
        {
            Intent intent = new Intent(getActivity(), CyzcActivity.class);
            startActivity(intent);
        }
        else if (view == jyjlView)
        {
            Intent intent = new Intent(getActivity(), JyjlActivity.class);
            startActivity(intent);
        }
        else if (view == yhkView)
        {
            Intent intent = new Intent(getActivity(), YhkActivity.class);
            startActivity(intent);
        }
        else if (view == fwfkView)
        {
            Intent intent = new Intent(getActivity(), FwfkActivity.class);
            startActivity(intent);
        }
    }
}
