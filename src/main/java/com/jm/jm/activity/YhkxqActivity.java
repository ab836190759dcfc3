/*
 * Bank card detail screen. The "data" extra is parsed as a JSON object, and its yh and kh strings
 * are shown. Tapping the unbind view opens a confirm dialog whose accept action is
 * UnbindClickListener, built on this activity.
 */
package com.jm.jm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.R;
import com.jm.jm.support.AppUtils;

public class YhkxqActivity extends BaseActivity {

  TextView yhView;
  TextView khView;
  TextView jcbdView;

  JSONObject card;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initLayout(R.layout.activity_yhkxq, R.string.银行卡详情);
    // The extra must be a JSON object string, because card is read right after parsing, with no
    // null check.
    card = JSONObject.parseObject(getIntent().getStringExtra("data"));
    yhView = (TextView) findViewById(R.id.tv_yh);
    khView = (TextView) findViewById(R.id.tv_kh);
    jcbdView = (TextView) findViewById(R.id.tv_jcbd);
    yhView.setText(card.getString("yh"));
    khView.setText(card.getString("kh"));
    jcbdView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {

    if (v == jcbdView) {
      AppUtils.showConfirmDialog("解绑银行卡", "确定解除绑定吗？", new UnbindClickListener(this));
    }
  }
}
