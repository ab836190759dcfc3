/*
 * Shows the service and feedback screen, with contact details, a call option and a feedback box.
 * On creation it posts a load request with the cached yklp and fwlp values, and FwfkLoadCallback
 * handles the reply. onClick routes each tap: contact rows copy the qq, wxdy, wb or mail field to
 * the clipboard; the hotline row opens a confirm dialog; send posts the trimmed feedback text to
 * FwfkSubmitCallback. Calling goes through callPhone, and the permission answer comes back in
 * onRequestPermissionsResult, which calls callPhone again with the phone field.
 */
package com.jm.jm.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jm.jm.R;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

public class FwfkActivity extends BaseActivity {
    TextView callView;
    TextView fwsjView;
    TextView qqView;
    TextView wxdyView;
    TextView wbView;
    TextView yxView;
    EditText fkyjView;
    Button sendView;

    String phone;
    String qq;
    String wxdy;
    String wb;
    String mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_fwfk, R.string.服务反馈);
        callView = (TextView) findViewById(R.id.tv_fwrx);
        fwsjView = (TextView) findViewById(R.id.tv_fwsj);
        qqView = (TextView) findViewById(R.id.tv_kfqq);
        wxdyView = (TextView) findViewById(R.id.tv_wxdy);
        wbView = (TextView) findViewById(R.id.tv_xlwb);
        yxView = (TextView) findViewById(R.id.tv_kfyx);
        fkyjView = (EditText) findViewById(R.id.et_fkyj);
        sendView = (Button) findViewById(R.id.btn_send);
        sendView.setOnClickListener(this);
        // FwfkLoadCallback gets a reference to this activity. It is the only handler of the load
        // reply here.
        ApiClient.post("2015105006", AppUtils.buildJson(
                "yklp", AppUtils.getCachedYklp(),
                "fwlp", AppUtils.getCachedFwlp()), new FwfkLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so each branch matches exactly one of the views found
        // in onCreate.
        if (v == callView) {
            // Only the "呼叫" button gets a listener, FwfkClickListener built on this activity.
            // Cancel passes null.
            AppUtils.showDialog("拨号", "呼叫服务热线吗？", "呼叫", "取消", new FwfkClickListener(this), null);
        } else if (v == qqView) {
            copyToClipboard(qq);
        } else if (v == wxdyView) {
            copyToClipboard(wxdy);
        } else if (v == wbView) {
            copyToClipboard(wb);
        } else if (v == yxView) {
            copyToClipboard(mail);
        } else if (v == sendView) {
            // The text is trimmed first, so input of only spaces counts as empty and shows the
            // prompt toast instead of posting.
            String yj = fkyjView.getText().toString().trim();
            if (yj.length() == 0) {
                AppUtils.showToast("请输入反馈意见");
            } else {
                ApiClient.post("2015105007", AppUtils.buildJson(
                        "fkyj", yj,
                        "yklp", AppUtils.getCachedYklp(),
                        "fwlp", AppUtils.getCachedFwlp()), new FwfkSubmitCallback(this));
            }
        }
    }

    public void callPhone(String phone) {
        // There are three outcomes. With the permission granted, the call is placed directly. With
        // no rationale to show, the permission is requested. After an earlier refusal, the dialer
        // opens with the number filled in.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 权限未获得，申请权限
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                // Request code 1 must match the case in onRequestPermissionsResult, or the grant
                // would never trigger the call.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                //权限被拒绝过：打开拨号盘，不需要权限
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        } else {
            //拥有权限
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }
    public void copyToClipboard(String s) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip label is left empty; only the plain text s is copied.
        ClipData clipData = ClipData.newPlainText("", s);
        clipboard.setPrimaryClip(clipData);
        AppUtils.showToast("复制成功");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Any result other than PERMISSION_DENIED counts as a grant. An empty results
                // array, as when the request is interrupted, falls through to the refusal toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    // This second pass through callPhone finds the permission granted and takes
                    // the ACTION_CALL branch.
                    callPhone(phone);
                } else {
                    AppUtils.showToast("已拒绝拨号");
                }
                break;
            }
            default:
                // Request codes other than 1 are passed on to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
}
