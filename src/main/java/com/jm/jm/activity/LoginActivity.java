/*
 * Login screen. validateInput reads the phone and password fields, and a successful check posts
 * them with the cached yklp to LoginResponseHandler. The forgot-password and register buttons open
 * CzmmActivity and ZcActivity with sign "login". The back button opens MainActivity first when the
 * screen was started with from=1, as StartActivity does when no fwlp is cached.
 */
package com.jm.jm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jm.jm.R;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

public class LoginActivity extends BaseActivity {
    private EditText phoneView;
    private EditText mmView;

    private View registerView;
    private View wjmmView;
    private View loginView;

    private String phone;
    private String mm;


    /**
     * Stores the trimmed inputs in phone and mm, which the login request then sends, so it must
     * run before posting. The phone is checked first, and only one toast is shown. For example,
     * "123" with password "abc" shows only the phone-number toast.
     */
    protected boolean validateInput() {
        boolean isValid = true;
        phone = phoneView.getText().toString().trim();
        mm = mmView.getText().toString().trim();
        if (!AppUtils.isPhoneNumber(phone)) {
            isValid = false;
            AppUtils.showToast("请输入正确的手机号");
        } else
        if (mm.length() < 6) {
            isValid = false;
            AppUtils.showToast("密码至少为6位");
        }
        return isValid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_login, R.string.登录);
        phoneView = (EditText) findViewById(R.id.et_sjh);
        mmView = (EditText) findViewById(R.id.et_mm);
        registerView = findViewById(R.id.btn_zc);
        wjmmView = findViewById(R.id.tv_wjmm);
        loginView = findViewById(R.id.btn_login);
        // backButton comes from BaseActivity. Pointing it at this activity routes back taps into
        // onClick below.
        backButton.setOnClickListener(this);
        loginView.setOnClickListener(this);
        wjmmView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // The default is 0 when the extra is absent, so only a launch marked from=1 opens
            // MainActivity before finishing.
            if (getIntent().getIntExtra("from", 0) == 1) {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
            }
            finish();
        } else if (v == loginView) {
            if (validateInput()) {
                AppUtils.dismissProgress();
                ApiClient.post("2015101004", AppUtils.buildJson(
                        "sjh", phone,
                        "mm", mm,
                        "yklp", AppUtils.getCachedYklp()), new LoginResponseHandler(this));
            }
        } else if (v == wjmmView) {
            Intent intent = new Intent(context, CzmmActivity.class);
            intent.putExtra("sign","login");
            startActivity(intent);
        } else if (v == registerView) {
            Intent intent = new Intent(context, ZcActivity.class);
            intent.putExtra("sign", "login");
            startActivity(intent);
        }
    }
}
