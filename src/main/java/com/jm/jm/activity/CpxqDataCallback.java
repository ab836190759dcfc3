/*
 * Binds the product detail response to CpxqActivity. It stores cpxq as the activity's product,
 * then sets the status, the text fields and the sold fraction. It adds one inflated row for each
 * xmms and zjbz entry and reveals optional blocks whose data is present. Last, it animates the
 * progress bar.
 */
package com.jm.jm.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jm.jm.R;
import com.jm.jm.support.ApiResponseHandler;

class CpxqDataCallback extends ApiResponseHandler {
  final CpxqActivity activity;

  CpxqDataCallback(CpxqActivity activity) {
    this.activity = activity;
  }

  @Override public void onData(JSONObject response) {
    activity.product = response.getJSONObject("cpxq");

    // Bind product status
    activity.bindStatus(activity.product);

    // Product name
    activity.titleView.setText(activity.product.getString("mc"));

    // Product tag and color
    activity.tagText.setText(activity.product.getString("bqbt"));
    ((GradientDrawable) activity.tagText.getBackground()).setColor(Color.parseColor(
        activity.product.getString("bqbj")));

    // Annualized rate of return
    activity.annualRateText.setText(activity.product.getString("yqnhsyl"));

    // Term limit
    activity.termText.setText("期限：" + activity.product.getString("qx") + "天");

    // Minimum purchase amount
    activity.minPurchaseText.setText("起购：" + activity.product.getString("qg") + "元");

    // Sold progress
    activity.soldText.setText(activity.product.getString("ys"));
    // Same parsing as JpDetailCallback: text after the first full-width colon of ys, percent sign
    // removed, divided by 100, so text ending in ：20% gives 0.2; animateProgress at the end reads
    // this value.
    activity.progress =
        Float.parseFloat(activity.product.getString("ys").split("：")[1].trim().replace("%", "").trim())
            / 100;
    activity.totalText.setText(activity.product.getString("sg"));

    // Available amount
    activity.availableText.setText("可售：" + activity.product.getString("ks") + "元");

    activity.termDatesText.setText(activity.product.getString("qxrq") + " - " + activity.product.getString("dqrq"));

    // Benefit, shown only when both title and content are present
    String title = activity.product.getString("yhbt");
    String content = activity.product.getString("yhnr");
    // Both strings must be non-null and non-empty; otherwise the two benefit views keep their
    // layout visibility.
    if (title != null && title.length() != 0 && content != null && content.length() != 0) {
      activity.benefitTitleText.setText(title);
      activity.benefitContentText.setText(content);
      activity.benefitTitleText.setVisibility(View.VISIBLE);
      activity.benefitContentText.setVisibility(View.VISIBLE);
    }

    // Project description
    JSONArray contents = activity.product.getJSONArray("xmms");
    // Rows are appended to projectDescLayout without clearing it first, so each call to onData
    // adds a full set.
    for (int i = 0; i < contents.size(); i++) {
      JSONObject item = contents.getJSONObject(i);
      LinearLayout layout = (LinearLayout) View.inflate(activity.context, R.layout.view_xmms_item, null);

      ((TextView) layout.getChildAt(0)).setText(item.getString("bt") + "：");
      ((TextView) layout.getChildAt(1)).setText(item.getString("nr"));

      // The background depends on position: the first row has rounded top corners, the last
      // rounded bottom corners, and middle rows are flat. A single entry is both first and last,
      // but the first branch wins, so it gets top corners only; three entries get top, flat and
      // bottom.
      if (i == 0) {
        layout.setBackgroundResource(R.drawable.corner_tl_tr_gray);
      } else if (i == contents.size() - 1) {
        layout.setBackgroundResource(R.drawable.corner_bl_br_gray);
      } else {
        layout.setBackgroundResource(R.color.c_e5e5e5);
      }

      activity.projectDescLayout.addView(layout);
    }
    activity.projectImageUrl = activity.product.getString("xmtp");
    // The link is shown only for a non-empty xmtp; the URL is stored on the activity in either
    // case.
    if (activity.projectImageUrl != null && activity.projectImageUrl.length() > 0) {
      activity.projectImageLink.setVisibility(View.VISIBLE);
    }

    // Safety assurance
    JSONArray safetyList = activity.product.getJSONArray("zjbz");
    // Same append and corner rules as the project rows, with one text child per row taken from nr.
    for (int i = 0; i < safetyList.size(); i++) {
      JSONObject item = safetyList.getJSONObject(i);
      LinearLayout layout = (LinearLayout) View.inflate(activity.context, R.layout.view_zjbz_item, null);

      ((TextView) layout.getChildAt(0)).setText(item.getString("nr"));

      if (i == 0) {
        layout.setBackgroundResource(R.drawable.corner_tl_tr_gray);
      } else if (i == safetyList.size() - 1) {
        layout.setBackgroundResource(R.drawable.corner_bl_br_gray);
      } else {
        layout.setBackgroundResource(R.color.c_e5e5e5);
      }

      activity.safetyLayout.addView(layout);
    }

    // zjtp is handled like xmtp: stored always, and its link is shown only when non-empty.
    activity.safetyImageUrl = activity.product.getString("zjtp");
    if (activity.safetyImageUrl != null && activity.safetyImageUrl.length() > 0) {
      activity.safetyImageLink.setVisibility(View.VISIBLE);
    }

    // Animate progress
    activity.animateProgress();
  }
}
