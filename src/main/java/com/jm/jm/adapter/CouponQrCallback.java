/*
 * When the reply arrives, encodes its yhqm string as a QR bitmap through AppUtils.createQrCode and
 * shows it in a dialog with a white background and no title, using the adapter's context.
 */
package com.jm.jm.adapter;

import android.app.Dialog;
import android.view.Window;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.R;
import com.jm.jm.support.ApiResponseHandler;
import com.jm.jm.support.AppUtils;

class CouponQrCallback extends ApiResponseHandler {
    final CouponAdapter adapter;

    CouponQrCallback(CouponAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onData(JSONObject data)
    {
    	Dialog dialog = new Dialog(adapter.context);
		ImageView qrImageView = new ImageView(adapter.context);
		qrImageView.setImageBitmap(AppUtils.createQrCode(data.getString("yhqm")));
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		// Requested before setContentView, as Android requires window features to be set before
		// content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(qrImageView);
		dialog.show();
    }
}
