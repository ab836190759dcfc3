/*
 * Friend list in a pull-to-refresh LListView backed by the data array. The first page is posted
 * with the page number and cached fwlp and handled by WdhyFriendsHandler. Later loads go through
 * WdhyLoadMoreListener. hysView is looked up but not written in onCreate.
 */
package com.jm.jm.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jm.jm.R;
import com.jm.jm.adapter.FriendAdapter;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.LListView;

public class WdhyActivity extends BaseActivity {
    LListView listView;
    TextView hysView;

    /**
     * Starts at 1 and is sent as an int qqys, unlike the string "1" sent by JyjlActivity.
     */
    int page = 1;
    JSONArray data = new JSONArray();
    FriendAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_wdhy, R.string.我的好友);
        listView = (LListView) findViewById(R.id.lv_wdhy);
        hysView = (TextView) findViewById(R.id.tv_hys);
        // The adapter is built over this same data instance, so the list shows whatever that array
        // holds.
        adapter = new FriendAdapter(AppUtils.getContext(), data);
        listView.setAdapter(adapter);
        ApiClient.post("2015105002", AppUtils.buildJson(
                "qqys", page,
                "fwlp", AppUtils.getCachedFwlp()), new WdhyFriendsHandler(this));
        listView.setOnRefreshListener(new WdhyLoadMoreListener(this));
    }
}
