/*
 * Shows one featured product. On first view creation it inflates the layout, binds the views,
 * sizes the banner and posts a detail request. The reply goes to JpDetailCallback, which fills the
 * fields below and calls showStatus and startProgressAnimation. The inflated root is kept, so
 * later onCreateView calls reuse it and only replay the animation. showStatus either enables
 * buying or starts a CountdownHandler chain, which onDestroy cancels.
 */
package com.jm.jm.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.R;
import com.jm.jm.activity.BuyActivity;
import com.jm.jm.activity.CpxqActivity;
import com.jm.jm.activity.LoginActivity;
import com.jm.jm.activity.SaoActivity;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.ImageBrowse;

public class JpFragment extends Fragment implements View.OnClickListener {
  View rootView, bannerLayout, saoButton, hdButton, contentLayout, progressBar;
  TextView nameText, tagText, yqText, limitText, priceText, ysText, sgText, ksText;
  Button buyButton;
  ImageBrowse banner;
  /**
   * Product object from the detail response; it stays null until JpDetailCallback runs.
   */
  JSONObject product;
  String hdUrl;
  /**
   * Sold fraction, such as 0.455, used as the final horizontal scale of progressBar.
   */
  float progressRatio;

  /**
   * CountdownHandler posts each next tick to this same handler, so onDestroy can cancel the whole
   * chain through it.
   */
  Handler countdownHandler = new CountdownHandler(this);

  /**
   * With the pivot at x=0 the bar grows from its left edge, from zero width to progressRatio of
   * its width, over 2 seconds.
   */
  public void startProgressAnimation() {
    progressBar.setScaleX(0);
    progressBar.setPivotX(0);
    progressBar.animate().scaleX(progressRatio).setDuration(2000).start();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // rootView outlives the view, so inflation, view lookup and the detail request happen once per
    // fragment instance.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_jp, container, false);
      bannerLayout = rootView.findViewById(R.id.rl_hb);
      banner = (ImageBrowse) rootView.findViewById(R.id.ib_hb);
      saoButton = rootView.findViewById(R.id.iv_sao);
      hdButton = rootView.findViewById(R.id.iv_hd);
      contentLayout = rootView.findViewById(R.id.ll_content);
      nameText = (TextView) rootView.findViewById(R.id.tv_mc);
      tagText = (TextView) rootView.findViewById(R.id.tv_bq);
      yqText = (TextView) rootView.findViewById(R.id.tv_yqnhsyl);
      limitText = (TextView) rootView.findViewById(R.id.tv_qx);
      priceText = (TextView) rootView.findViewById(R.id.tv_qg);
      progressBar = rootView.findViewById(R.id.v_ys);
      ysText = (TextView) rootView.findViewById(R.id.tv_ys);
      sgText = (TextView) rootView.findViewById(R.id.tv_sg);
      ksText = (TextView) rootView.findViewById(R.id.tv_ks);
      buyButton = (Button) rootView.findViewById(R.id.btn_buy);

      // The banner height is 0.618 of the screen width; for example, 1080 px wide gives 667 px.
      bannerLayout.setLayoutParams(
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              (int) (AppUtils.getScreenWidth() * 0.618)));
      saoButton.setOnClickListener(this);
      contentLayout.setOnClickListener(this);

      ApiClient.post("2015102001",
          AppUtils.buildJson("yklp", AppUtils.getCachedYklp(), "fwlp", AppUtils.getCachedFwlp()),
          new JpDetailCallback(this));
    } else {
      // On a reused view the data is already bound, so only the bar animation runs again, with the
      // stored progressRatio.
      startProgressAnimation();
    }

    return rootView;
  }

  public void showStatus(JSONObject data) {
    // Only ztid 1 and 4 change the button here; any other value leaves it as the layout defines
    // it, without a click listener.
    switch (data.getIntValue("ztid")) {
      case 1:
        buyButton.setText(R.string.马上购买);
        buyButton.setBackgroundResource(R.drawable.button);
        buyButton.setOnClickListener(this);
        break;
      case 4:
        Message message = new Message();
        message.what = 0;
        // The difference of the two parsed timestamps goes to CountdownHandler, which treats it as
        // milliseconds; a value of zero or below enables buying on the first message.
        message.obj = AppUtils.parseTimestamp(data.getString("qs")) - AppUtils.parseTimestamp(data.getString("dq"));
        countdownHandler.sendMessage(message);
        break;
    }
  }

  @Override public void onClick(View v) {
    if (v == saoButton) {
      startActivity(new Intent(getActivity(), SaoActivity.class));
    } else if (v == contentLayout && product != null) {
      Intent intent = new Intent(getActivity(), CpxqActivity.class);
      // product is set only by JpDetailCallback; before its response the card does nothing.
      intent.putExtra("data", product.toJSONString());
      startActivity(intent);
    } else if (v == buyButton) {
      // An empty cached fwlp sends the user to LoginActivity instead of the purchase screen.
      if (AppUtils.getCachedFwlp().length() == 0) {
        startActivity(new Intent(AppUtils.getContext(), LoginActivity.class));
      } else {
        Intent toBuyIntent = new Intent(getActivity(), BuyActivity.class);
        // buyButton gets this listener only from showStatus or the countdown, and both run after
        // product has been set.
        toBuyIntent.putExtra("id", product.getIntValue("id"));
        startActivity(toBuyIntent);
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Removing what=0 stops the countdown, since each tick continues only by posting a new
    // message.
    countdownHandler.removeMessages(0);
  }
}
