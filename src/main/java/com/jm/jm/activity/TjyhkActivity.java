/*
 * Shows the add-bank-card layout with its title and sets up nothing else here.
 */
package com.jm.jm.activity;

import android.os.Bundle;

import com.jm.jm.R;

public class TjyhkActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initLayout(R.layout.activity_tjyhk, R.string.添加银行卡);

  }
}
