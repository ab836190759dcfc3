/*
 * Runnable that sets titleView of the WebJsBridge's activity to the text given at construction.
 */
package com.jm.jm.activity;

class SetTextTask implements Runnable {
    final WebJsBridge holder;
    final String text;

    SetTextTask(WebJsBridge holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        holder.activity.titleView.setText(text);
    }
}
