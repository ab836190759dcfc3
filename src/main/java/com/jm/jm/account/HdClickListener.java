/*
 * Opens the fragment's hdUrl in WebActivity; JpDetailCallback attaches this listener only after
 * finding hdlj non-empty.
 */
package com.jm.jm.account;

import android.content.Intent;
import android.view.View;

import com.jm.jm.activity.WebActivity;

class HdClickListener implements View.OnClickListener {
  final JpDetailCallback callback;

  HdClickListener(JpDetailCallback callback) {
    this.callback = callback;
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent(callback.fragment.getActivity(), WebActivity.class);
    intent.putExtra("url", callback.fragment.hdUrl);
    callback.fragment.startActivity(intent);
  }
}
