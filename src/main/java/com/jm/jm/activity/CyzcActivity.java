/*
 * Lists held assets. The adapter wraps the assets array created in the constructor, and a first
 * request posts qqys "1" with the cached fwlp, with the reply going to CyzcLoadCallback. Refresh
 * events are handed to CyzcRefreshListener, and pageNo starts at 1.
 */
package com.jm.jm.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.jm.jm.R;
import com.jm.jm.adapter.AssetAdapter;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.LListView;

public class CyzcActivity extends BaseActivity
{
	LListView assetList;


	AssetAdapter assetAdapter;


	int pageNo;


	JSONArray assets;

	public CyzcActivity()
	{
		pageNo = 1;
		assets = new JSONArray();
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		initLayout(R.layout.activity_cyzc, R.string.持有资产);
		assetList = (LListView)findViewById(R.id.lv_cyzc);
		assetAdapter = new AssetAdapter(AppUtils.getContext(), assets);
		assetList.setAdapter(assetAdapter);
		String fwlpString = AppUtils.getCachedFwlp();
		ApiClient.post("2015105003", AppUtils.buildJson(new Object[] {
				"qqys", "1", "fwlp", fwlpString
		}), new CyzcLoadCallback(this));
		assetList.setOnRefreshListener(new CyzcRefreshListener(this));
	}


}
