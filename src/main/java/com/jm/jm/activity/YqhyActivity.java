/*
 * Invite-friends screen: shows a QR code built from the yqlj extra and shares the invite link
 * through OnekeyShare when the share button is clicked.
 */
package com.jm.jm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jm.jm.R;
import com.jm.jm.support.AppUtils;

public class YqhyActivity extends BaseActivity {
	ImageView qrImage;
	TextView shareButton;
	String inviteUrl;

	@Override
	public void onClick(View v) {
		if (v == shareButton) {
			// The progress shown when sharing starts is dismissed in onResume when this screen
			// comes back to the front.
			AppUtils.showProgress("分享中");
			OnekeyShare oks=new OnekeyShare();
			oks.a();
			oks.a("能赚才能花，云雀理财");
			oks.b("我在云雀赚钱，既安全，又有高收益，一般人我不告诉他。"+inviteUrl);
			oks.d(inviteUrl);
			oks.a(new ShareButtonListener(this, oks));
			oks.a(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_yqhy, R.string.邀请好友);
		qrImage=(ImageView) findViewById(R.id.iv_qr);
		shareButton=(TextView) findViewById(R.id.tv_fx);
		shareButton.setOnClickListener(this);
		// The yqlj extra supplies both the QR image content and the link added to the share text.
		inviteUrl=getIntent().getStringExtra("yqlj");
		qrImage.setImageBitmap(AppUtils.createQrCode(inviteUrl));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first show, where it dismisses any progress left open by the previous
		// screen.
		AppUtils.dismissProgress();
	}

}
