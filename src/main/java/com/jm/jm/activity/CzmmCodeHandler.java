/*
 * Counts the code button down once a second: msg.what is the seconds left. At 0 the label is
 * restored and the button is enabled again.
 */
package com.jm.jm.activity;

import android.os.Handler;
import android.os.Message;

import com.jm.jm.R;

class CzmmCodeHandler extends Handler {
  final CzmmActivity activity;

  CzmmCodeHandler(CzmmActivity activity) {
    this.activity = activity;
  }

  @Override public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 0) {
      activity.sendCodeButton.setText(R.string.获取验证码);
      activity.sendCodeButton.setEnabled(true);
    } else {
      activity.sendCodeButton.setText(msg.what + "秒");
      // Posts what-1 one second later, so starting at 3 shows 3秒, 2秒, 1秒, then restores the button
      // at 0.
      activity.handler.sendEmptyMessageDelayed(msg.what - 1, 1000);
    }
  }
}
