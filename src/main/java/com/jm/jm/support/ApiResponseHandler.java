/*
 * Base class for response handlers that unwrap the server's JSON envelope of code, data and sign.
 * On code 200 it decrypts data when sign is non-empty, recovering the AES key from the RSA-encoded
 * sign, and passes the parsed object to the subclass's onData. Other codes, parse or decrypt
 * errors and transport failures go to handleErrorCode, which shows a toast. Both callbacks also
 * call AppUtils.dismissProgress.
 */
package com.jm.jm.support;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.activity.LoginActivity;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class ApiResponseHandler extends TextHttpResponseHandler {
    public abstract void onData(JSONObject _json);

    public void handleErrorCode(int _code) {
        // 99999 is the code onFailure passes for transport failures; 0, passed from the catch in
        // onSuccess, has no entry in errorMessages and so shows the fallback text.
        if (_code == 99999) {
            AppUtils.showToast("网络异常");
        } else {
            AppUtils.showToast((String) AppUtils.errorMessages.get(_code, "数据异常"));

            switch (_code) {
                case -117:
                case -501:
                    // For -117 and -501 the stored fwlp and sxlp values are cleared and the login
                    // screen is opened with from=1; CLEAR_TASK together with NEW_TASK replaces the
                    // whole back stack.
                    AppUtils.setPref("fwlp", "");
                    AppUtils.setPref("sxlp", "");

                    Intent i = new Intent(AppUtils.getContext(), LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("from", 1);
                    AppUtils.getContext().startActivity(i);
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int _statusCode, Header[] _headers, String _responseString) {
        int code = 0;

        try {
            JSONObject jsonObject = JSONObject.parseObject(_responseString);
            code = jsonObject.getIntValue("code");

            String data = jsonObject.getString("data");
            String sign = jsonObject.getString("sign");

            if (code == 200) {
                if (sign.length() != 0) {
                    data = AesCipher.decrypt(data, RsaCipher.decrypt(sign));
                }

                Log.i("data", data);
                this.onData(JSONObject.parseObject(data));
            } else {
                Log.i("data.failure", _responseString);
                this.handleErrorCode(code);
            }
        } catch (Exception e) {
            this.handleErrorCode(0);
            Log.e("error", e.toString());
        } finally {
            AppUtils.dismissProgress();
        }
    }

    @Override
    public void onFailure(int _statusCode, Header[] _headers, String _responseString, Throwable _throwable) {
        AppUtils.dismissProgress();
        this.handleErrorCode(99999);
    }
}
