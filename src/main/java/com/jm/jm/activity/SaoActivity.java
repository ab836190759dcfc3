/*
 * Camera code scanner built on ZBarScannerView. onResume registers this activity as the result
 * handler and starts the camera; onPause stops it. handleResult sorts each scan into one of four
 * cases: empty content, an invitation link with an id, a code starting with "YH" that is posted
 * for verification, or any other text shown in a dialog. The flashlight icon toggles the torch.
 */
package com.jm.jm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jm.jm.R;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class SaoActivity extends BaseActivity implements ZBarScannerView.ResultHandler  {
  ZBarScannerView scannerView;
  ImageView sdtView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initLayout(R.layout.activity_sao, "扫一扫");
    scannerView = (ZBarScannerView) findViewById(R.id.iv_qr);
    sdtView = (ImageView) findViewById(R.id.iv_sdt);
    sdtView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v == sdtView) {
      try {
        // Any exception while toggling is only logged, and the icon then stays as it was.
        scannerView.setFlash(!scannerView.getFlash());
        // The icon follows the state read back from the scanner, not the value requested.
        if (scannerView.getFlash()) {
          sdtView.setImageResource(R.mipmap.sdt_open);
        } else {
          sdtView.setImageResource(R.mipmap.sdt_close);
        }
      } catch (Exception ex) {
        Log.e("error.setFlash", ex.toString());
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The handler is registered again on every resume, before the camera starts, so scans reach
    // handleResult.
    scannerView.setResultHandler(this);
    // Start camera on resume
    scannerView.startCamera();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stop camera on pause
    scannerView.stopCamera();
  }


  @Override
  public void handleResult(Result rawResult) {
    // After a result the preview stays paused until resumeCameraPreview is called, which is why
    // the branches that keep scanning call it.
    String code = rawResult.getContents();
    if (code == null) {
      AppUtils.showDialog("提示", "二维码未包含内容", "继续验证", "退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  scannerView.resumeCameraPreview(SaoActivity.this);
                }
              },
              new SaoCloseListener(this));
    } else {
      boolean isOk = false;
      // invitation link: open registration with the inviter id
      if (code.indexOf("jhtml?id=") != -1) {
        // Splitting "a.jhtml?id=42" on "id=" gives ["a.jhtml?", "42"], so items[1] is "42". A
        // second "id=" gives three parts and skips this branch.
        String[] items = code.split("id=");
        if (items.length == 2) {
          Intent intent = new Intent(this, ZcActivity.class);
          intent.putExtra("yqr", items[1]);
          startActivity(intent);
          finish();
          isOk = true;
        }
      }
      // This also runs when the code held "jhtml?id=" but did not split into exactly two parts.
      if (!isOk) {
        if (code.startsWith("YH")) {
          // Shows the progress message before the request. substring(2) drops the prefix, so
          // "YH123" is sent as yhqm "123".
          AppUtils.showProgress("正在验证，请稍后...");
          ApiClient.post("2015103008", AppUtils.buildJson(
                  "yhqm", code.substring(2),
                  "fwlp", AppUtils.getCachedFwlp()), new SaoResultHandler(this));
        } else {
          AppUtils.showDialog("二维码信息", code, "继续扫码", "退出",
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      scannerView.resumeCameraPreview(SaoActivity.this);
                    }
                  },
                  new SaoQuitListener(this));
        }
      }
    }
  }
}
