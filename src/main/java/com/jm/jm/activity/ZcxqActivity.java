/*
 * Asset detail screen. onCreate parses the order JSON from the data extra and posts its ddid with
 * the cached fwlp; ZcxqDetailCallback handles the reply. Clicking the name row opens CpxqActivity
 * with data as JSON text. Clicking the agreement opens WebActivity at data's gmxy URL.
 */
package com.jm.jm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.R;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

public class ZcxqActivity extends BaseActivity {
	View detailLayout;
	TextView agreementView,nameView,buyDateView,amountView,discountView,cardView,payAmountView,startDateView,expireDateView,incomeView,statusView;
	JSONObject data;

	@Override
	public void onClick(View v) {
		// Both branches read data: the first passes the whole object as text, the second only its
		// gmxy field.
		if (v==detailLayout) {
			Intent intent=new Intent(context, CpxqActivity.class);
			intent.putExtra("data", data.toString());
			startActivity(intent);
		}else if(v==agreementView){
			Intent intent=new Intent(context, WebActivity.class);
			intent.putExtra("url", data.getString("gmxy"));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_zcxq,R.string.资产详情);
		detailLayout=findViewById(R.id.ll_mc);
		nameView=(TextView) findViewById(R.id.tv_mc);
		buyDateView=(TextView) findViewById(R.id.tv_gmrq);
		amountView=(TextView) findViewById(R.id.tv_gmje);
		discountView=(TextView)findViewById(R.id.tv_syyh);
		cardView=(TextView)findViewById(R.id.tv_zfkh);
		payAmountView=(TextView) findViewById(R.id.tv_zfje);
		startDateView=(TextView) findViewById(R.id.tv_qxrq);
		expireDateView=(TextView) findViewById(R.id.tv_dqrq);
		incomeView=(TextView) findViewById(R.id.tv_yqsy);
		statusView=(TextView) findViewById(R.id.tv_zczt);
		agreementView=(TextView) findViewById(R.id.tv_gmxy);
		// The data extra must be JSON text with a ddid field, because that field is the only one
		// sent in the request.
		JSONObject order=JSONObject.parseObject(getIntent().getStringExtra("data"));
		// The waiting indicator is shown before the request is posted, so it covers the whole wait
		// for the reply.
		AppUtils.showWaiting();
		ApiClient.post("2015105004", AppUtils.buildJson("ddid",order.getString("ddid"),"fwlp",AppUtils.getCachedFwlp()), new ZcxqDetailCallback(this));
	}
}
