/*
 * Sends each API call as a form POST to AppUtils.getApiUrl() through one shared AsyncHttpClient,
 * with the fields action, data and sign. The object overload serializes with fastjson and always
 * asks for encryption. Responses go to the given handler; ApiResponseHandler reverses the
 * encryption when a response carries a non-empty sign.
 */
package com.jm.jm.support;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class ApiClient {
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    public static AsyncHttpClient getHttpClient() {
        return httpClient;
    }

    public static RequestHandle post(String _action, Object _object, ResponseHandlerInterface _handler) {
        return ApiClient.post(_action, JSON.toJSONString(_object), _handler, true);
    }

    public static RequestHandle post(String _action, String _data, ResponseHandlerInterface _handler, boolean _encrypt) {
        Log.i("data.post", _data);

        // A new 32-character key is drawn for each request, so requests do not share an AES key.
        String key = AppUtils.randomString();
        String data = _data;
        String sign = "";
        RequestParams params = new RequestParams();

        // The payload is AES-encrypted with a random key; the key itself is sent RSA-encrypted as the sign
        if (_encrypt) {
            try {
                data = AesCipher.encrypt(_data, key);
                sign = RsaCipher.encrypt(key);
            } catch (Exception e) {
                Log.e("post", e.toString());
            }
        }

        params.put("action", _action);
        params.put("data", data);
        params.put("sign", sign);

        // getApiUrl returns null until AppUtils.init has run.
        return httpClient.post(AppUtils.getApiUrl(), params, _handler);
    }
}
