/*
 * Same countdown as JpFragment's, but for CpxqActivity and keyed on what=1. Each message holds the
 * remaining milliseconds, shows them on the buy button and posts itself again 100 ms later with
 * 100 less.
 */
package com.jm.jm.activity;

import android.os.Handler;
import android.os.Message;

import com.jm.jm.R;

class CpxqCountdownHandler extends Handler {
  final CpxqActivity activity;

  CpxqCountdownHandler(CpxqActivity activity) {
    this.activity = activity;
  }

  @Override public void dispatchMessage(Message msg) {
    switch (msg.what) {
      case 1:
        // Counting down
        long delta = Long.parseLong(msg.obj.toString());
        // Zero or below ends the chain without posting again and makes the activity the button's
        // click listener.
        if (delta <= 0) {
          activity.buyButton.setText(R.string.马上购买);
          activity.buyButton.setBackgroundResource(R.drawable.button);
          activity.buyButton.setOnClickListener(activity);
        } else {
          // Trace: 150 shows 00时 00分 00秒 1 and posts 50; 50 shows tenth 0 and posts -50; -50 then
          // enables buying.
          long hours = delta / (1000 * 60 * 60);
          long minutes = delta % (1000 * 60 * 60) / (1000 * 60);
          long seconds = delta % (1000 * 60) / 1000;
          long deciseconds = delta % (1000) / 100;
          activity.buyButton.setText(
              String.format("还剩 %02d时 %02d分 %02d秒 %d", hours, minutes, seconds, deciseconds));
          activity.buyButton.setBackgroundResource(R.color.blue);

          Message message = new Message();
          message.what = 1;
          message.obj = delta - 100;
          activity.countdownHandler.sendMessageDelayed(message, 100);
        }
        break;
    }
  }
}
