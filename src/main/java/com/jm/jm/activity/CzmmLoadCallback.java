/*
 * Response handler whose onData leaves both the response and the activity unchanged.
 */
package com.jm.jm.activity;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;

class CzmmLoadCallback extends ApiResponseHandler {
  final CzmmActivity activity;

  CzmmLoadCallback(CzmmActivity activity) {
    this.activity = activity;
  }

  @Override public void onData(JSONObject response) {
  }
}
