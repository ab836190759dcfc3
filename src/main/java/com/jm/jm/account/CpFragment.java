/*
 * Shows a paged list. The view and adapter are built once, while every onCreateView posts a
 * page-one request whose CpRefreshCallback replaces items. Pulls on the list go through
 * CpRefreshListener for the next page. items is the same array handed to the adapter, so the
 * callbacks change it and then call notifyDataSetChanged.
 */
package com.jm.jm.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.jm.jm.R;
import com.jm.jm.adapter.CpAdapter;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.LListView;

public class CpFragment extends Fragment {
  private View rootView;
  CpAdapter adapter;
  /**
   * Last page loaded: CpRefreshCallback resets it to 1, and CpLoadMoreCallback raises it only when
   * a page has rows.
   */
  int page = 1;
  JSONArray items = new JSONArray();

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_cp, container, false);
      LListView listView = (LListView) rootView.findViewById(R.id.lv_cp);
      adapter = new CpAdapter(AppUtils.getContext(), items);
      listView.setAdapter(adapter);
      listView.setOnRefreshListener(new CpRefreshListener(this, listView));
    }
    // Runs on every view creation, not only the first, so coming back to the fragment reloads page
    // one.
    ApiClient.post("2015102002",
        AppUtils.buildJson("qqys", 1, "yklp", AppUtils.getCachedYklp(), "fwlp",
            AppUtils.getCachedFwlp()), new CpRefreshCallback(this));
    return rootView;
  }
}
