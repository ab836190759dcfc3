/*
 * Picasso load callback that hides the shared progress indicator in both outcomes, then shows the
 * given dialog on success or a retry toast on error.
 */
package com.jm.jm.activity;

import android.app.Dialog;

import com.jm.jm.support.AppUtils;
import com.squareup.picasso.Callback;

class CpxqLoadCallback implements Callback {
  final CpxqActivity activity;
  final Dialog dialog;

  CpxqLoadCallback(CpxqActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override public void onSuccess() {
    AppUtils.dismissProgress();
    dialog.show();
  }

  @Override public void onError() {
    AppUtils.dismissProgress();
    AppUtils.showToast("加载失败，请稍后重试");
  }
}
