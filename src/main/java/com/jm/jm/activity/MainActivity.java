/*
 * Main screen with three fragment tabs tagged "0", "1" and "2", backed by JpFragment, CpFragment
 * and AccountFragment. Tab changes go to MainTabChangeListener. The static isRunning flag is true
 * from onCreate until onDestroy, and WebActivity reads it to decide whether to relaunch this
 * screen. The back key sends the whole task to the background instead of closing the activity.
 */
package com.jm.jm.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TabHost;

import com.jm.jm.R;
import com.jm.jm.account.AccountFragment;
import com.jm.jm.account.CpFragment;
import com.jm.jm.account.JpFragment;

public class MainActivity extends BaseFragmentActivity {
  /**
   * This flag is static, so it is shared by every instance and cleared by any onDestroy.
   */
  public static boolean isRunning = false;

  FragmentTabHost tabHost;

  /**
   * Starts as "0", the tag of the first tab added below.
   */
  String currentTab = "0";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    isRunning = true;
    tabHost = (FragmentTabHost) findViewById(R.id.tab_host);
    tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
    LayoutInflater inflater = LayoutInflater.from(context);
    TabHost.TabSpec jpSpec = tabHost.newTabSpec("0").setIndicator(inflater.inflate(R.layout.host_jp, null));
    tabHost.addTab(jpSpec, JpFragment.class, null);
    TabHost.TabSpec cpSpec = tabHost.newTabSpec("1").setIndicator(inflater.inflate(R.layout.host_cp, null));
    tabHost.addTab(cpSpec, CpFragment.class, null);
    TabHost.TabSpec accountSpec = tabHost.newTabSpec("2").setIndicator(inflater.inflate(R.layout.host_zh, null));
    tabHost.addTab(accountSpec, AccountFragment.class, null);

    tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    isRunning = false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      moveTaskToBack(true);
    }
    // Returns true for every key, so the superclass never sees a key-up here, including back.
    return true;
  }
}
