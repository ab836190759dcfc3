/*
 * Registration screen. Sending a code checks the phone number, disables the send button, starts
 * CountdownHandler and posts the code request. Registering validates the phone, password and code,
 * then posts them with the channel, inviter and cached yklp. onDestroy clears the handler's
 * pending messages.
 */
package com.jm.jm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jm.jm.R;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

public class ZcActivity extends BaseActivity {

	private EditText phoneInput, passwordInput, codeInput;
	Button sendCodeButton;
	private Button registerButton;
	private Button backLoginButton;

	private String inviter;
	private String phone, password, code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_zc, R.string.注册);
		// The inviter comes from the yqr extra and falls back to an empty string, so the request
		// always carries a yqr value.
		inviter = getIntent().getStringExtra("yqr");
		if (inviter == null) {
			inviter = "";
		}
		phoneInput = (EditText) findViewById(R.id.et_sjh);
		passwordInput = (EditText) findViewById(R.id.et_mm);
		codeInput = (EditText) findViewById(R.id.et_yzm);
		sendCodeButton = (Button) findViewById(R.id.btn_yzm);
		registerButton = (Button) findViewById(R.id.btn_zc);
		backLoginButton = (Button) findViewById(R.id.btn_fhdl);

		sendCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		backLoginButton.setOnClickListener(this);
	}

	Handler handler = new CountdownHandler(this);

	@Override
	public void onClick(View v) {
		if (v == sendCodeButton) {
			// phone is read here and again in validateInput, so registration uses whatever the
			// field holds when register is clicked.
			phone = phoneInput.getText().toString().trim();
			if (AppUtils.isPhoneNumber(phone)) {
				sendCodeButton.setEnabled(false);
				handler.sendEmptyMessage(90);
				
				ApiClient.post("2015101007",
						AppUtils.buildJson("sjh", phone, "lx", "1","yklp",AppUtils.getCachedYklp()),
						new ZcEmptyCallback(this));
			} else {
				AppUtils.showToast("请输入正确的手机号");
			}
		} else if (v == registerButton) {
			if (validateInput()) {
				AppUtils.showWaiting();
				// Underscores are removed from the JM_CHANNEL metadata value before it is sent as
				// jrqd; for example, "a_b" becomes "ab".
				ApiClient.post("2015101003", AppUtils.buildJson("sjh",
						phone, "mm", password, "jrqd", AppUtils.getMetaData("JM_CHANNEL").replace("_", ""), "yqr", inviter, "yzm",
						code,"yklp",AppUtils.getCachedYklp()), new ZcSuccessCallback(this));
				
			}
		} else if (v == backLoginButton) {
			// Without a sign extra, a new LoginActivity is started before this screen finishes;
			// with the extra, finishing simply returns to the previous screen.
			if (getIntent().getStringExtra("sign")==null) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			finish();
		}
	}

	/**
	 * Stores the trimmed fields and checks them in order, stopping at the first failure with a
	 * single toast: phone format, password of at least 6 characters, code of at least 4. For
	 * example, a valid phone with the password "12345" fails on the length check.
	 */
	protected boolean validateInput() {
		boolean isValid = false;
		phone = phoneInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		code = codeInput.getText().toString().trim();

		if (!AppUtils.isPhoneNumber(phone)) {
			AppUtils.showToast("请输入正确的手机号");
		} else if (password.length() < 6) {
			AppUtils.showToast("密码长度至少为6位");
		} else if (code.length() < 4) {
			AppUtils.showToast("请输入4位验证码");
		} else {
			isValid = true;
		}
		return isValid;
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Removing pending messages stops the countdown from reaching the handler after the screen
		// is gone.
		handler.removeCallbacksAndMessages(null);
	}
}
