/*
 * Fills JpFragment from the detail response. It shows the hd button when hdlj is non-empty, builds
 * banner items from hblb and binds the cpxx product fields. It then derives the sold ratio and
 * starts the progress animation. It sets the fragment's product, hdUrl and progressRatio, which
 * onClick, HdClickListener and startProgressAnimation read.
 */
package com.jm.jm.account;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.view.ImageItem;

import java.util.ArrayList;

class JpDetailCallback extends ApiResponseHandler {
  final JpFragment fragment;

  JpDetailCallback(JpFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onData(JSONObject response) {
    fragment.hdUrl = response.getString("hdlj");
    // When hdlj is null or empty, hdButton keeps its layout visibility and gets no listener.
    if (fragment.hdUrl != null && fragment.hdUrl.length() != 0) {
      fragment.hdButton.setVisibility(View.VISIBLE);
      fragment.hdButton.setOnClickListener(new HdClickListener(this));
    }

    JSONArray array = response.getJSONArray("hblb");
    ArrayList<ImageItem> bannerItems = new ArrayList<>();
    // Each hblb entry becomes one banner item in array order: tp is the image URL, lj is the
    // caption that BannerClickListener opens, and each item shows for 3000 ms.
    for (int i = 0; i < array.size(); i++) {
      JSONObject item = array.getJSONObject(i);
      ImageItem banner = new ImageItem(fragment.banner);
      banner.setOrder(i);
      banner.setUrl(item.getString("tp"));
      banner.setCaption(item.getString("lj"));
      banner.setDuration(3000);
      bannerItems.add(banner);
    }
    fragment.banner.setData(bannerItems);
    fragment.banner.setOnItemClickListener(new BannerClickListener(this));

    fragment.product = response.getJSONObject("cpxx");
    fragment.showStatus(fragment.product);
    fragment.nameText.setText(fragment.product.getString("mc"));
    // Color.parseColor throws IllegalArgumentException if bqbj is not a colour string it accepts,
    // and the cast needs the tag's background to be a GradientDrawable.
    fragment.tagText.setText(fragment.product.getString("bqbt"));
    ((GradientDrawable) fragment.tagText.getBackground()).setColor(
        Color.parseColor(fragment.product.getString("bqbj")));
    fragment.yqText.setText(fragment.product.getString("yqnhsyl"));
    fragment.limitText.setText("期限：" + fragment.product.getString("qx") + "天");
    fragment.priceText.setText("起购：" + fragment.product.getString("qg") + "元");
    fragment.ysText.setText(fragment.product.getString("ys"));
    // Takes the text after the first full-width colon of ys, drops the percent sign and divides by
    // 100, so text ending in ：45.5% gives 0.455; ys must contain that colon or indexing [1]
    // throws.
    fragment.progressRatio =
        Float.parseFloat(fragment.product.getString("ys").split("：")[1].trim().replace("%", "").trim())
            / 100;
    fragment.sgText.setText(fragment.product.getString("sg"));
    fragment.ksText.setText("可售：" + fragment.product.getString("ks") + "元");

    // Runs last because the animation reads progressRatio, assigned just above, as its end scale.
    fragment.startProgressAnimation();
  }
}
