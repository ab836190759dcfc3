/*
 * Base class for the app's screens: sets up a layout with a shared back button and title, hides
 * the soft keyboard on touch, and passes the activity to AppUtils. Subclasses call super.onCreate
 * before initLayout, because dispatchTouchEvent relies on inputManager, which onCreate sets.
 */
package com.jm.jm.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.jm.R;
import com.jm.jm.support.AppUtils;

public class BaseActivity extends Activity implements View.OnClickListener{
	protected ImageView backButton;
	protected TextView titleView;
	protected InputMethodManager inputManager;
	protected Context context;
	/**
	 * Looks up the title string resource and passes it to the String overload.
	 */
	protected void initLayout(int layoutId,int titleId){
		initLayout(layoutId,getString(titleId));
	}
	/**
	 * Every layout passed here must contain views with the ids back and title, because both are
	 * used without a null check.
	 */
	protected void initLayout(int layoutId,String title){
		setContentView(layoutId);
		backButton=(ImageView) findViewById(R.id.back);
		titleView=(TextView) findViewById(R.id.title);
		backButton.setOnClickListener(new BaseBackListener(this));
		titleView.setText(title);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 按下时若焦点在输入框上，收起软键盘
		if (ev.getAction()==MotionEvent.ACTION_DOWN) {
			View view=getCurrentFocus();
			if (view!=null&&view instanceof EditText&&view.getWindowToken()!=null) {
				inputManager.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		inputManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		AppUtils.init(context);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// AppUtils.init runs again on every resume, so the screen most recently brought to the
		// front is the last one handed to AppUtils.
		AppUtils.init(this);
	}
	/**
	 * Subclasses that register themselves as click listener override this empty default.
	 */
	@Override
	public void onClick(View v) {
		
	}
}
