/*
 * Launch screen. onCreate starts TsService and, on the first launch of each version code, shows
 * the guide pages; on other launches it calls uploadDeviceInfo. That method posts device details
 * when neither yklp nor fwlp is cached, or the cached values otherwise. onVersionResponse compares
 * the server version with the app's and either goes to showBanners or the update flow. showBanners
 * fills the browse view from the banners array, which starts empty, and an empty array goes
 * straight to enterApp. enterApp stops both auto-plays, opens login or main, and finishes.
 */
package com.jm.jm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jm.jm.R;
import com.jm.jm.service.TsService;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.ImageBrowse;
import com.jm.jm.view.ImageItem;

import java.util.ArrayList;

public class StartActivity extends BaseActivity {
  RelativeLayout rootView;
  ImageBrowse browse;
  ImageBrowse guideBrowse;

  /**
   * Number of guide pages; the loop below reads this many consecutive image ids starting at
   * guide_1.
   */
  int pageCount = 3;
  /**
   * Holds "cl" from the version reply. A value of 1 starts the download without asking and offers
   * only retry or exit after a failure.
   */
  int updateType;
  JSONArray banners = new JSONArray();
  TextView progressView;


  public void uploadDeviceInfo() {
    // Both cached values empty means the device has not been registered, so full device details
    // are sent.
    if (AppUtils.getCachedYklp().length() == 0 && AppUtils.getCachedFwlp().length() == 0) {
      TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      JSONObject param = new JSONObject();
      JSONObject sbxx = new JSONObject();
      // sjh is sent empty; kflx 11 is the same value the other branch sends.
      sbxx.put("sjh", "");
      sbxx.put("imsi", telephonyManager.getSubscriberId());
      sbxx.put("imei", telephonyManager.getDeviceId());
      sbxx.put("pp", Build.BRAND);
      sbxx.put("xh", Build.MODEL);
      sbxx.put("os", Build.VERSION.RELEASE);
      WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
      sbxx.put("id", wifiManager.getConnectionInfo().getMacAddress());
      sbxx.put("kflx", 11);
      param.put("sbxx", sbxx);
      ApiClient.post("2015101001", param, new StartConfigHandler(this));
    } else {
      JSONObject param = new JSONObject();
      param.put("kflx", 11);
      param.put("yklp", AppUtils.getCachedYklp());
      param.put("fwlp", AppUtils.getCachedFwlp());
      ApiClient.post("2015101002", param, new StartDhlbHandler(this));
    }
  }

  public void onVersionResponse(JSONObject result) {
    int lastVer = result.getIntValue("bb");
    updateType = result.getIntValue("cl");
    // Any mismatch triggers the update path, older or newer. For example, server 5 and local 4, or
    // server 3 and local 4, both lead to showUpdateDialog(false).
    if (lastVer == AppUtils.getVersionCode()) {
      showBanners();
    } else {
      showUpdateDialog(false);
    }
  }

  public void downloadApk(String url) {
    // The format renders 0 as "进度 00 %". ApkDownloadHandler receives the activity and its context.
    progressView = AppUtils.showProgressDialog(String.format("下载新版本，进度 %02d %%", 0), false);
    ApiClient.getHttpClient().get(url, new ApkDownloadHandler(this, context));
  }

  public void showUpdateDialog(boolean isError) {
    String title = "新版本";
    String message = "发现新版本，是否升级？";
    String yesTitle = "升级";
    if (isError) {
      title = "重试";
      message = "下载失败，是否重新下载？";
      yesTitle = "重新下载";
    }
    if (updateType == 1) {
      if (isError) {
        AppUtils.showDialog(title, message, yesTitle, "退出程序", new StartReloadListener(this), new StartExitListener(this));
      } else {
        downloadApk(AppUtils.getDownloadUrl());
      }
    } else {
      // For any other updateType the user can decline with "以后再说" and continue to the banners. The
      // positive button uses StartRefreshListener.
      AppUtils.showDialog(title, message, yesTitle, "以后再说", new StartRefreshListener(this), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showBanners();
        }
      });
    }
  }

  public void showBanners() {
    if (banners.size() == 0) {
      enterApp();
    } else {
      browse.setOnItemSwitchListener(new StartColorListener(this));
      ArrayList<ImageItem> bannerItems = new ArrayList<ImageItem>();
      for (int i = 0; i < banners.size(); i++) {
        JSONObject bannerItem = banners.getJSONObject(i);
        ImageItem item = new ImageItem(this.browse);
        item.setOrder(bannerItem.getIntValue("xh"));
        item.setUrl(bannerItem.getString("tp"));
        String tag = bannerItem.getString("bjs");
        // A missing or empty bjs falls back to white, since the tag is later passed to
        // Color.parseColor.
        if (tag == null || tag.length() == 0) tag = "#ffffff";
        item.setTag(tag);
        // sj is in seconds; for example, 3 becomes 3000 ms.
        item.setDuration(bannerItem.getIntValue("sj") * 1000);
        bannerItems.add(item);
      }
      browse.setDataAndScaleType(bannerItems, ImageView.ScaleType.FIT_CENTER);
      // The background takes the color tag of the item at index 0 of the browse view's data.
      rootView.setBackgroundColor(Color.parseColor(((ImageItem) browse.getData().get(0)).getTag()));
    }
  }

  public void enterApp() {
    guideBrowse.stopAutoPlay();
    browse.stopAutoPlay();
    Intent intent;
    // No cached fwlp sends the user to login with from=1, so LoginActivity's back button opens
    // MainActivity.
    if (AppUtils.getCachedFwlp().length() == 0) {
      intent = new Intent(context, LoginActivity.class);
      intent.putExtra("from", 1);
      startActivity(intent);
    } else {
      intent = new Intent(context, MainActivity.class);
      startActivity(intent);
    }
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_start);
    startService(new Intent(context, TsService.class));
    rootView = (RelativeLayout) findViewById(R.id.rl_main);
    browse = (ImageBrowse) findViewById(R.id.browse);
    guideBrowse = (ImageBrowse) findViewById(R.id.browse_one);
    browse.setLoop(false);
    browse.setSignVisibility(false);
    guideBrowse.setLoop(false);
    guideBrowse.setSignVisibility(false);
    // first start of this version: show the guide pages
    if (!AppUtils.getPref("one").equals("" + AppUtils.getVersionCode())) {
      AppUtils.setPref("one", "" + AppUtils.getVersionCode());
      guideBrowse.setVisibility(View.VISIBLE);
      ArrayList<ImageItem> items = new ArrayList<ImageItem>();
      for (int i = 0; i < pageCount; i++) {
        ImageItem item = new ImageItem(browse);
        item.setOrder(i);
        // guide page images have consecutive resource ids
        item.setResId(R.mipmap.guide_1 + i);
        item.setDuration(3000);
        items.add(item);
      }
      guideBrowse.setDataAndScaleType(items, ImageView.ScaleType.FIT_CENTER);
      guideBrowse.setOnItemClickListener(new StartGuideClickListener(this));
      guideBrowse.setOnItemSwitchListener(new StartPageSelectedListener(this));
    } else {
      uploadDeviceInfo();
    }
  }
}
