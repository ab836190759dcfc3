/*
 * Shows a product's details. onCreate parses the JSON passed as the "data" extra, takes the
 * product id from "id" or, when that is 0, from "cpid", and posts a request whose reply goes to
 * CpxqDataCallback. bindStatus maps the status ztid to the buy button: 1 makes it a clickable
 * purchase button, and 4 sends a countdown message to CpxqCountdownHandler. Clicks either open one
 * of two images in a zoom dialog, or send the user to login or to BuyActivity, depending on
 * whether a cached fwlp exists. onDestroy drops pending countdown messages.
 */
package com.jm.jm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.R;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.LImageView;

public class CpxqActivity extends BaseActivity {
	View progressView;


	TextView nameText;


	TextView tagText;


	TextView annualRateText;


	TextView termText;


	TextView minPurchaseText;


	TextView soldText;


	TextView totalText;


	TextView availableText;


	TextView termDatesText;


	TextView benefitTitleText;


	TextView benefitContentText;


	TextView projectImageLink;


	TextView safetyImageLink;


	LinearLayout projectDescLayout;


	LinearLayout safetyLayout;


	Button buyButton;


	JSONObject product;


	String projectImageUrl;


	String safetyImageUrl;


	int productId;


	/**
	 * The fraction of the bar to fill, where 1 means full width.
	 */
	float progress;


	Handler countdownHandler = new CpxqCountdownHandler(this);

	public void animateProgress()
	{
		// Pinning the pivot to the left edge makes the bar grow left to right from empty to
		// progress over two seconds. For example, 0.35 ends at 35% of the view's width.
		progressView.setScaleX(0.0F);
		progressView.setPivotX(0.0F);
		progressView.animate().scaleX(progress).setDuration(2000L).start();
	}

	public void bindStatus(JSONObject data)
	{
		Message message;
		switch (data.getIntValue("ztid"))
		{
		// Only status 1 wires the button to this activity's onClick; other statuses leave the
		// button without this listener.
		case 1: 
			buyButton.setText(R.string.马上购买);
			buyButton.setBackgroundResource(R.drawable.button);
			buyButton.setOnClickListener(this);
			break;
        case 4:
        	message = new Message();
			message.what = 1;
			// The message carries qs minus dq, each parsed by AppUtils.parseTimestamp, and goes to
			// the handler as message 1.
			message.obj = AppUtils.parseTimestamp(data.getString("qs")) - AppUtils.parseTimestamp(data.getString("dq"));
            countdownHandler.sendMessage(message);
            break;
        default:
        	break;
		}
		
	}

	public void showZoomImage(String url)
	{
		AppUtils.showWaiting();
		final Dialog dialog = new Dialog(context);
		// The background is made transparent and the title is removed before setContentView, since
		// Android requires window features to be requested before content is added.
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LImageView zoomImageView = new LImageView(context);
		zoomImageView.setScaleType(ImageView.ScaleType.MATRIX);
		// Sized to the full screen, with matrix scaling so the view controls how the image is
		// positioned.
		zoomImageView.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
		dialog.setContentView(zoomImageView);
		// RGB_565 uses two bytes per pixel and drops alpha. The dialog is handed to
		// CpxqLoadCallback along with the activity; this method itself never shows it.
		AppUtils.getPicasso().load(url).config(Bitmap.Config.RGB_565).into(zoomImageView, new CpxqLoadCallback(this, dialog));
	}

	public void onClick(View view)
	{
		if(view == projectImageLink)
		{
			showZoomImage(projectImageUrl);
		}
		else if(view == safetyImageLink)
		{
			showZoomImage(safetyImageUrl);
		}
		else if(view == buyButton)
		{
			String sessionString = AppUtils.getCachedFwlp();
			// An empty cached fwlp sends the user to login instead of the purchase screen.
			if(sessionString.length() == 0)
			{
				startActivity(new Intent(AppUtils.getContext(), LoginActivity.class));
			}
			else
			{
				Intent buyIntent = new Intent(context, BuyActivity.class);
				// BuyActivity reads this with getIntExtra("id", 0).
				buyIntent.putExtra("id", productId);
				startActivity(buyIntent);
			}
		}
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		initLayout(R.layout.activity_cpxq, "");
		nameText = (TextView)findViewById(R.id.tv_mc);
		tagText = (TextView)findViewById(R.id.tv_bq);
		annualRateText = (TextView)findViewById(R.id.tv_yqnhsyl);
		termText = (TextView)findViewById(R.id.tv_qx);
		minPurchaseText = (TextView)findViewById(R.id.tv_qg);
		progressView = findViewById(R.id.v_ys);
		soldText = (TextView)findViewById(R.id.tv_ys);
		totalText = (TextView)findViewById(R.id.tv_sg);
		availableText = (TextView)findViewById(R.id.tv_ks);
		termDatesText = (TextView)findViewById(R.id.tv_qx_dq);
		benefitTitleText = (TextView)findViewById(R.id.tv_yhbt);
		benefitContentText = (TextView)findViewById(R.id.tv_yhnr);
		projectImageLink = (TextView)findViewById(R.id.tv_xmtp);
		safetyImageLink = (TextView)findViewById(R.id.tv_zjtp);
		projectDescLayout = (LinearLayout)findViewById(R.id.ll_xmms);
		safetyLayout = (LinearLayout)findViewById(R.id.ll_zjbz);
		buyButton = (Button)findViewById(R.id.btn_buy);
		projectImageLink.setOnClickListener(this);
		safetyImageLink.setOnClickListener(this);
		// The "data" extra must hold a JSON object string, since the id is read from it right
		// away.
		JSONObject intentData = JSONObject.parseObject(getIntent().getStringExtra("data"));
		productId = intentData.getIntValue("id");
		if(productId == 0)
		{
			productId = intentData.getIntValue("cpid");
		}
		String yklpStr = AppUtils.getCachedYklp();
		String fwlpStr = AppUtils.getCachedFwlp();
		ApiClient.post("2015102004", AppUtils.buildJson(new Object[] {
				"cpid", Integer.valueOf(productId), "yklp", yklpStr, "fwlp", fwlpStr
		}), new CpxqDataCallback(this));
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Removes queued countdown messages so none reach the handler after the activity is
		// destroyed.
		countdownHandler.removeMessages(1);
	}
}
