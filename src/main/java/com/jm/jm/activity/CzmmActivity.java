/*
 * Resets a password. The send-code button checks the phone, disables itself, queues message 90 on
 * CzmmCodeHandler and posts a request with lx 2, with the reply going to CzmmLoadCallback. The
 * reset button posts phone, password and code once validateInputs passes, with the reply going to
 * CzmmSubmitCallback. The back button opens login only when the intent has no "sign" extra, and
 * always finishes the activity.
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

public class CzmmActivity extends BaseActivity {

	Handler handler = new CzmmCodeHandler(this);


	private EditText phoneEdit;


	private EditText passwordEdit;


	private EditText codeEdit;


	Button sendCodeButton;


	private Button resetButton;


	private Button backLoginButton;


	private String phone;


	private String password;


	private String code;


	/**
	 * Stores the trimmed inputs in fields that the reset request then sends. The rules are checked
	 * in order and only the first failure is shown; for example, a password "12345" fails the
	 * six-character minimum.
	 */
	protected boolean validateInputs()
	{
		boolean isInputValid = false;
		phone = phoneEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();
		if(!AppUtils.isPhoneNumber(phone))
		{
			AppUtils.showToast("请输入正确的手机号");
		}
		else if(password.length() < 6)
		{
			AppUtils.showToast("密码长度至少为6位");
		}
		else if(code.length() < 4)
		{
			AppUtils.showToast("请输入4位验证码");
		}
		else
		{
			isInputValid = true;
		}
		return isInputValid;
	}

	public void onClick(View v)
	{
		if(v == sendCodeButton)
		{
			phone = phoneEdit.getText().toString().trim();
			if(!AppUtils.isPhoneNumber(phone))
			{
				AppUtils.showToast("请输入正确的手机号");
			}
			else
			{
				// Disabled before the request goes out, so repeated taps do not send another code
				// while one is pending.
				sendCodeButton.setEnabled(false);
				handler.sendEmptyMessage(90);
				String yklpString = AppUtils.getCachedYklp();
				ApiClient.post("2015101007", AppUtils.buildJson(new Object[] {
						"sjh", phone, "lx", Integer.valueOf(2), "yklp", yklpString
				}), new CzmmLoadCallback(this));
			}
		}
		else if(v == resetButton)
		{
			if(validateInputs())
			{
				AppUtils.showWaiting();
				String yklpString = AppUtils.getCachedYklp();
				ApiClient.post("2015101006", AppUtils.buildJson(new Object[] {
						"sjh", phone, "mm", password, "yzm", code, "yklp", yklpString
				}), new CzmmSubmitCallback(this));
			}
		}
		else if(v == backLoginButton)
		{
			// Without the "sign" extra a new login screen is started; in both cases this screen
			// closes.
			if(getIntent().getStringExtra("sign") == null)
			{
				startActivity(new Intent(context, LoginActivity.class));
			}
			finish();
		}
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		initLayout(R.layout.activity_czmm, R.string.重置密码);
		phoneEdit = (EditText)findViewById(R.id.et_sjh);
		passwordEdit = (EditText)findViewById(R.id.et_mm);
		codeEdit = (EditText)findViewById(R.id.et_yzm);
		sendCodeButton = (Button)findViewById(R.id.btn_yzm);
		resetButton = (Button)findViewById(R.id.btn_czmm);
		backLoginButton = (Button)findViewById(R.id.btn_fhdl);
		sendCodeButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		backLoginButton.setOnClickListener(this);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Passing null clears every pending message and callback, so the handler does not run
		// against this screen after it is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
}
