/*
 * Opens WebActivity with the tapped banner item's caption as the url extra; JpDetailCallback fills
 * that caption from each hblb entry's lj value.
 */
package com.jm.jm.account;

import android.content.Intent;

import com.jm.jm.activity.WebActivity;
import com.jm.jm.view.ImageItem;
import com.jm.jm.view.OnItemClickListener;

class BannerClickListener implements OnItemClickListener {
  final JpDetailCallback callback;

  BannerClickListener(JpDetailCallback callback) {
    this.callback = callback;
  }

  @Override public void onItemClick(ImageItem item) {
    // Items with a null caption do nothing when tapped.
    if (item.getCaption() != null) {
      Intent intent = new Intent(callback.fragment.getActivity(), WebActivity.class);
      intent.putExtra("url", item.getCaption());
      callback.fragment.startActivity(intent);
    }
  }
}
