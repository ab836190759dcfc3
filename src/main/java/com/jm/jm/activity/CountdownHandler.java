/*
 * Drives the send-code button countdown. Each message shows its seconds and schedules the next
 * message one second later with one less, until 0 restores the label and re-enables the button.
 */
package com.jm.jm.activity;

import android.os.Handler;
import android.os.Message;

import com.jm.jm.R;

class CountdownHandler extends Handler {
    final ZcActivity activity;

    CountdownHandler(ZcActivity activity) {
        this.activity = activity;
    }

    // msg.what carries the remaining seconds of the countdown
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.sendCodeButton.setText(R.string.获取验证码);
            activity.sendCodeButton.setEnabled(true);
        } else {
            activity.sendCodeButton.setText(msg.what + "秒");
            activity.handler.sendEmptyMessageDelayed(msg.what - 1, 1000);
        }
    }
}
