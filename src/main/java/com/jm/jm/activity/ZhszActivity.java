/*
 * Account settings screen. onCreate posts the cached fwlp and uses ZhszInfoCallback for the reply.
 * Clicking the change-password row opens CzmmActivity. Clicking logout opens a confirm dialog
 * whose action is ZhszLogoutListener.
 */
package com.jm.jm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jm.jm.R;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

public class ZhszActivity extends BaseActivity {
	TextView accountView,nameView,idView,logoutButton;
	View changePwdLayout;

	@Override
	public void onClick(View v) {
		if (v==changePwdLayout) {
			Intent intent=new Intent(context,CzmmActivity.class);
			startActivity(intent);
		}else if (v==logoutButton) {
			// Logout does not run at once; it is passed as the confirm dialog's action.
			AppUtils.showConfirmDialog("退出登录", "确定退出吗？", new ZhszLogoutListener(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_zhsz,R.string.账户设置);
		accountView=(TextView) findViewById(R.id.tv_zh);
		nameView=(TextView) findViewById(R.id.tv_xm);
		idView=(TextView) findViewById(R.id.tv_sfz);
		logoutButton=(TextView) findViewById(R.id.tv_logout);
		changePwdLayout=findViewById(R.id.ll_czmm);
		changePwdLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		ApiClient.post("2015103001",AppUtils.buildJson("fwlp",AppUtils.getCachedFwlp()),new ZhszInfoCallback(this));
	}

}
