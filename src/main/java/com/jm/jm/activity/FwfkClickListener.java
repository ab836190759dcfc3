/*
 * Dials activity.phone, the number FwfkLoadCallback extracts, when the view is clicked.
 */
package com.jm.jm.activity;

import android.view.View;

class FwfkClickListener implements View.OnClickListener {
  final FwfkActivity activity;

  FwfkClickListener(FwfkActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.callPhone(activity.phone);
  }
}
