/*
 * Base activity whose onCreate keeps the activity itself as context, looks up the input method
 * service into inputMethod and passes the context to AppUtils.init, so subclasses can use both
 * fields after calling super.onCreate.
 */
package com.jm.jm.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.jm.jm.support.AppUtils;

public class BaseFragmentActivity extends FragmentActivity {
    protected Context context;
    protected InputMethodManager inputMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        AppUtils.init(context);
    }
}
