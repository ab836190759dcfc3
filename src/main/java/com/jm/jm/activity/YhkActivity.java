/*
 * Bank card list. The adapter wraps the cards array, and the card list request with the cached
 * fwlp is posted from both onCreate and onResume. Because onResume always follows onCreate, the
 * first display sends the request twice: once to YhkAddCallback and once to YhkRefreshCallback.
 * Returning from another screen sends it again.
 */
package com.jm.jm.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.jm.jm.R;
import com.jm.jm.adapter.BankCardAdapter;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

public class YhkActivity extends BaseActivity {
  private ListView listView;

  JSONArray cards = new JSONArray();
  BankCardAdapter cardAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initLayout(R.layout.activity_yhk, R.string.银行卡);
    listView = (ListView) findViewById(R.id.lv_yhk);
    // The adapter holds this same cards instance, so rows reflect whatever that array contains.
    cardAdapter = new BankCardAdapter(AppUtils.getContext(), cards);
    listView.setAdapter(cardAdapter);

    ApiClient.post("2015103003", AppUtils.buildJson("fwlp", AppUtils.getCachedFwlp()), new YhkAddCallback(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    ApiClient.post("2015103003", AppUtils.buildJson("fwlp", AppUtils.getCachedFwlp()), new YhkRefreshCallback(this));
  }
}
