/*
 * Shows the user's coupon list. onCreate posts page 1 with the cached fwlp and uses YhqAddCallback
 * for the reply. It also installs a YhqLoadMoreListener on the list view to fetch further pages.
 */
package com.jm.jm.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.jm.jm.R;
import com.jm.jm.adapter.CouponAdapter;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.LListView;

public class YhqActivity extends BaseActivity {
	CouponAdapter adapter;
	JSONArray couponList=new JSONArray();
	LListView listView;
	/**
	 * page starts at 1, which is the page requested in onCreate.
	 */
	int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_yhq, R.string.我的优惠券);
		listView=(LListView) findViewById(R.id.lv_yhq);
		adapter=new CouponAdapter(AppUtils.getContext(), couponList);
		listView.setAdapter(adapter);
		// page is passed here as an int, while the load-more listeners pass the page number as a
		// string.
		ApiClient.post("2015105001", AppUtils.buildJson("qqys", page,"fwlp",AppUtils.getCachedFwlp()), new YhqAddCallback(this));
		listView.setOnRefreshListener(new YhqLoadMoreListener(this));
	}

}
