/*
 * Runs the buy button countdown for JpFragment. Each message carries the remaining milliseconds.
 * The handler shows them on the button and posts itself again 100 ms later with 100 less, until
 * the value reaches zero and the button becomes a working buy button.
 */
package com.jm.jm.account;

import android.os.Handler;
import android.os.Message;

import com.jm.jm.R;

class CountdownHandler extends Handler {
  final JpFragment fragment;

  CountdownHandler(JpFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void dispatchMessage(Message msg) {
    switch (msg.what) {
      case 0:
        // Counting down
        long delta = Long.parseLong(msg.obj.toString());
        // Zero or below ends the chain: no message is posted again, and the fragment becomes the
        // button's click listener.
        if (delta <= 0) {
          fragment.buyButton.setText(R.string.马上购买);
          fragment.buyButton.setBackgroundResource(R.drawable.button);
          fragment.buyButton.setOnClickListener(fragment);
        } else {
          // Example: delta 3723450 gives 1 h, 2 min, 3 s and 4 tenths, shown as 01时 02分 03秒 4.
          long hours = delta / (1000 * 60 * 60);
          long minutes = delta % (1000 * 60 * 60) / (1000 * 60);
          long seconds = delta % (1000 * 60) / 1000;
          long deciseconds = delta % (1000) / 100;
          fragment.buyButton.setText(
              String.format("还剩 %02d时 %02d分 %02d秒 %d", hours, minutes, seconds, deciseconds));
          fragment.buyButton.setBackgroundResource(R.color.blue);

          Message message = new Message();
          message.what = 0;
          message.obj = delta - 100;
          fragment.countdownHandler.sendMessageDelayed(message, 100);
        }
        break;
    }
  }
}
