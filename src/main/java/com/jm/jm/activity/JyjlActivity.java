/*
 * Shows trade records in a pull-to-refresh LListView. The adapter is built over the data array,
 * the first page is requested with qqys "1" and handled by JyjlLoadCallback, and later loads go
 * through JyjlLoadMoreListener, which is given this activity.
 */
package com.jm.jm.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.jm.jm.R;
import com.jm.jm.adapter.TradeRecordAdapter;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.LListView;

public class JyjlActivity extends BaseActivity {
    LListView listView;

    /**
     * The page counter starts at 1, matching the qqys value of the first request.
     */
    int pageIndex = 1;
    JSONArray data = new JSONArray();
    TradeRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_jyjl, R.string.交易记录);
        listView = (LListView) findViewById(R.id.lv_jyjl);
        // The adapter wraps this same data instance, so its rows come from whatever that array
        // holds.
        adapter = new TradeRecordAdapter(AppUtils.getContext(), data);
        listView.setAdapter(adapter);

        ApiClient.post("2015105005", AppUtils.buildJson("qqys", "1", "fwlp", AppUtils.getCachedFwlp()), new JyjlLoadCallback(this));

        listView.setOnRefreshListener(new JyjlLoadMoreListener(this));
    }
}
