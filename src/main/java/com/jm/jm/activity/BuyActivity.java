/*
 * Runs the purchase form for one product. onCreate binds the views, registers a receiver for a
 * custom broadcast action and posts a request for the product id taken from the intent, with the
 * reply going to BuyInitCallback. Coupon choices live as "checked" flags inside the coupons JSON
 * array. refreshPayAmount and countCheckedCoupons read those flags to get the discount, the
 * comma-joined coupon ids and the payable amount. The buy button checks the inputs in a fixed
 * order against limits kept in fields, and only when every check passes does it post the order to
 * BuyPayCallback.
 */
package com.jm.jm.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jm.jm.R;
import com.jm.jm.adapter.CheckItemAdapter;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.LCheckBox;

public class BuyActivity extends BaseActivity {
	Button buyButton;


	EditText amountEdit;


	TextView savingsText;


	TextView limitText;


	TextView payableText;


	View bankCardLayout;


	View bankInfoLayout;


	View idInfoLayout;


	EditText holderNameEdit;


	EditText holderIdCardEdit;


	EditText bankCardEdit;


	EditText holderPhoneEdit;


	TextView couponToggle;


	ImageView couponArrow;


	ListView couponList;


	TextView bankToggle;


	ImageView bankArrow;


	ListView bankList;


	View couponLayout;


	double annualRate;


	double termDays;


	double couponDiscount;


	double payableAmount;


	int productId;


	String defaultName;


	String defaultIdCard;


	String holderName;


	String holderIdCard;


	String bankCardNo;


	String holderPhone;


	LCheckBox agreeBox;


	TextView agreementLink;


	String agreementUrl;


	int minAmount;


	int maxAmount;


	int amountStep;


	int minCouponCount;


	int maxCouponCount;


	int purchaseAmount;


	/**
	 * Sent as zffs in the order request; the constructor sets it to 2.
	 */
	int payMode;


	JSONArray bankCards;


	/**
	 * Comma-separated ids of the checked coupons, rebuilt by refreshPayAmount; it is empty when no
	 * coupon is checked.
	 */
	String couponIds;


	int bankCardId;


	CheckItemAdapter bankAdapter;


	CheckItemAdapter couponAdapter;


	String payEnvironment;


	JSONObject product;


	JSONArray coupons;


	/**
	 * Starts as the synthetic new-card entry created by initBankList.
	 */
	JSONObject checkedBankItem;


	int orderId;

	
	/**
	 * Created in onCreate before it is registered, and set back to null once unregistered.
	 */
	private BroadcastReceiver receiver;   

	/*-----------------------------------------*
	 | 广播监听 - 一个广播可由多个Action和Category组成
	 *-----------------------------------------*/
	private void registerPayReceiver() {
		// Matches only intents that carry the custom action below together with the default
		// category.
		IntentFilter filter = new IntentFilter();

		/* 自定义Action */
		filter.addAction("com.dr.jm.broadcast");

		/* 种类: 默认的Category */
		filter.addCategory(Intent.CATEGORY_DEFAULT);

		registerReceiver(receiver, filter);
	}

	/*-----------------------------------------*
	 | 广播注销
	 *-----------------------------------------*/
	private void unregisterPayReceiver() {
		// The null check and the reset let this run more than once without unregistering twice,
		// which Android rejects with IllegalArgumentException.
		if(receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	// 创建广播监听器
	private void createReceiver() {
		receiver = new PayResultReceiver(this);
	}

	public BuyActivity()
	{
		payMode = 2;
	}

	final void refreshPayAmount()
	{
		// Returns before the coupon adapter exists, so coupons is not read before it is set up.
		if(couponAdapter == null)
		{
			return;
		}
		// Recomputed from scratch on every call. For example, a purchase of 1000 with checked
		// coupons worth je 20 (id 5) and 30 (id 9) gives a discount of 50, couponIds "5,9" and 950
		// payable.
		couponDiscount = 0.0D;
		couponIds = "";
		for(int i = 0; i < coupons.size(); i++)
		{
			JSONObject coupon = coupons.getJSONObject(i);
			if(coupon.getBooleanValue("checked"))
			{
				couponDiscount += coupon.getIntValue("je");
				// A comma goes in only between ids, so there is never a leading or trailing
				// separator.
				if(couponIds.length() != 0)
				{
					couponIds += ",";
				}
				couponIds += coupon.getIntValue("id");
			}
		}

		payableAmount = purchaseAmount - couponDiscount;
		// When the discount is larger than the amount, for example 50 off a purchase of 30, the
		// payable amount is clamped to 0 instead of going negative.
		if(payableAmount < 0.0D)
		{
			payableAmount = 0.0D;
		}
		payableText.setText(String.format("%.2f元", new Object[] {
				Double.valueOf(payableAmount)
		}));
		couponToggle.setText(String.format("可抵扣 %.2f 元", new Object[] {
				Double.valueOf(couponDiscount)
		}));
		// Redraws the coupon rows so their check state matches the flags just read.
		couponAdapter.notifyDataSetChanged();
	}

	final void initBankList()
	{
		// Rebuilds the list with one synthetic entry, the new-card option. That entry is
		// pre-checked, remembered as checkedBankItem, and its label is shown on the toggle.
		bankCards = new JSONArray();
		JSONObject newCardEntry = new JSONObject();
		newCardEntry.put("bt", "使用新卡支付");
		newCardEntry.put("checked", Boolean.valueOf(true));
		bankCards.add(newCardEntry);
		checkedBankItem = newCardEntry;
		bankAdapter = new CheckItemAdapter(context, bankCards);
		bankList.setAdapter(bankAdapter);
		AppUtils.setListViewHeight(bankList);
		bankList.setOnItemClickListener(new BuyItemClickListener(this));
		bankToggle.setText(newCardEntry.getString("bt"));
	}

	public int countCheckedCoupons()
	{
		int checkedCount;
		// A null array counts as zero. fastjson's getBooleanValue returns false for a missing key,
		// so entries without "checked" are not counted.
		if(coupons == null)
		{
			checkedCount = 0;
		} else
		{
			checkedCount = 0;
			for (Object couponObject : coupons)
			{
				JSONObject couponItem = (JSONObject)couponObject;
				if(couponItem.getBooleanValue("checked"))
				{
					checkedCount++;
				}
			}

		}
		return checkedCount;
	}

	public void onClick(View v)
	{
		if(v == couponToggle)
		{
			// Each toggle shows or hides its list and flips its arrow 180 degrees to mark the
			// expanded state.
			if(couponList.getVisibility() == View.VISIBLE)
			{
				couponList.setVisibility(View.GONE);
				couponArrow.setRotationX(0.0F);
			}
			else
			{
				couponList.setVisibility(View.VISIBLE);
				couponArrow.setRotationX(180F);
			}
		}
		else if(v == bankToggle)
		{
			if(bankList.getVisibility() == View.VISIBLE)
			{
				bankList.setVisibility(View.GONE);
				bankArrow.setRotationX(0.0F);
			}
			else
			{
				bankList.setVisibility(View.VISIBLE);
				bankArrow.setRotationX(180F);
			}
		}
		else if(v == agreementLink)
		{
			if(agreementUrl != null)
			{
				Intent webviewIntent = new Intent(context, WebActivity.class);
				webviewIntent.putExtra("url", agreementUrl);
				startActivity(webviewIntent);
			}
		}
		else if(v == buyButton)
		{
			// The checks run in a fixed order, and the first failure shows a toast and stops the
			// purchase.
			if(!agreeBox.isChecked())
			{
				AppUtils.showToast("阅读并同意《用户服务协议》后方可购买");
				return;
			}
			if(purchaseAmount < minAmount)
			{
				AppUtils.showToast(String.format("购买金额不能少于%d元", new Object[] {
						Integer.valueOf(minAmount)
				}));
				return;
			}
			if(purchaseAmount > maxAmount)
			{
				AppUtils.showToast(String.format("购买金额不能大于可售金额%d元", new Object[] {
						Integer.valueOf(maxAmount)
				}));
				return;
			}
			// For example, with amountStep 100, an amount of 1050 leaves a remainder of 50 and is
			// rejected, while 1100 passes.
			if(purchaseAmount % amountStep != 0)
			{
				AppUtils.showToast(String.format("购买金额必须为%d的整数倍", new Object[] {
						Integer.valueOf(amountStep)
				}));
				return;
			}
			// The holder details fall back to the defaults and are overwritten only when the
			// identity section is visible.
			holderName = defaultName;
			holderIdCard = defaultIdCard;
			// Card number and phone are read only when the card-info section is visible; otherwise
			// they keep whatever the fields already hold.
			if(bankInfoLayout.getVisibility() == View.VISIBLE)
			{
				bankCardNo = bankCardEdit.getText().toString().trim();
				holderPhone = holderPhoneEdit.getText().toString().trim();
				if(idInfoLayout.getVisibility() == View.VISIBLE)
				{
					holderName = holderNameEdit.getText().toString().trim();
					holderIdCard = holderIdCardEdit.getText().toString().trim();
					if(holderName.length() == 0)
					{
						AppUtils.showToast("请输入持卡人姓名");
						return;
					}
					// String.matches needs the whole input to fit, so this accepts exactly 18
					// characters: 17 digits followed by a digit, x or X.
					if(!holderIdCard.matches("(\\d{17})(\\d|x|X)"))
					{
						AppUtils.showToast("请输入正确的身份证");
						return;
					}
				}
				// The card-number format is checked only when payEnvironment equals "01"; in any
				// other environment it is skipped.
				if(payEnvironment.equals("01") && !AppUtils.isBankCard(bankCardNo))
				{
					AppUtils.showToast("请输入正确的银行卡号");
					return;
				}
				if(!AppUtils.isPhoneNumber(holderPhone))
				{
					AppUtils.showToast("请输入正确的手机号");
					return;
				}
			}
			int countCheckedCoupons = countCheckedCoupons();
			// Using no coupons is always allowed; otherwise the count must lie between the minimum
			// and the maximum. For example, with min 2 and max 3, counts of 1 and 4 are rejected,
			// while 0, 2 and 3 pass.
			if(countCheckedCoupons > 0 && countCheckedCoupons < minCouponCount)
			{
				AppUtils.showToast(String.format("最少使用0或%d张优惠券，当前使用%d张", new Object[] {
						Integer.valueOf(minCouponCount), Integer.valueOf(countCheckedCoupons)
				}));
				return;
			}
			if(countCheckedCoupons > maxCouponCount)
			{
				AppUtils.showToast(String.format("最多使用%d张优惠券，当前使用%d张", new Object[] {
						Integer.valueOf(maxCouponCount), Integer.valueOf(countCheckedCoupons)
				}));
				return;
			}
			AppUtils.showWaiting();
			String fwlpString = AppUtils.getCachedFwlp();
			// payableAmount and couponIds are whatever refreshPayAmount last computed.
			JSONObject data = AppUtils.buildJson(new Object[] {
					"xm", holderName, "sfz", holderIdCard, "cpid", Integer.valueOf(productId), "gmje", Integer.valueOf(purchaseAmount), "yhq", couponIds, "yfje", Double.valueOf(payableAmount), "zffs", 
					Integer.valueOf(payMode), "yhkid", Integer.valueOf(bankCardId), "yhkh", bankCardNo, "xksjh", holderPhone
			});
			
			// The order fields are nested under "ddxx" next to the cached fwlp.
			ApiClient.post("2015103004", AppUtils.buildJson(new Object[] {
					"ddxx", data, "fwlp", fwlpString
			}), new BuyPayCallback(this));
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_buy, R.string.马上购买);
		
		// Read here so it is set before any buy click compares it.
		payEnvironment = getString(R.string.jm_pay_environment);

		// 创建并注册广播接收器
		createReceiver();
		// Must follow createReceiver, because the receiver field is null until then.
		registerPayReceiver();
		
		couponLayout = findViewById(R.id.ll_yhq);
		bankCardLayout = findViewById(R.id.ll_yhk_xz);
		bankInfoLayout = findViewById(R.id.ll_bk);
		idInfoLayout = findViewById(R.id.ll_ck);
		amountEdit = (EditText)findViewById(R.id.et_gmje);
		savingsText = (TextView)findViewById(R.id.tv_yjsy);
		limitText = (TextView)findViewById(R.id.tv_ks);
		payableText = (TextView)findViewById(R.id.tv_yfje);
		couponList = (ListView)findViewById(R.id.lv_yhq);
		couponToggle = (TextView)findViewById(R.id.tv_yhq);
		couponArrow = (ImageView)findViewById(R.id.iv_yhq);
		bankList = (ListView)findViewById(R.id.lv_yhk);
		bankToggle = (TextView)findViewById(R.id.tv_yhk);
		bankArrow = (ImageView)findViewById(R.id.iv_yhk);
		holderNameEdit = (EditText)findViewById(R.id.et_ckr);
		holderIdCardEdit = (EditText)findViewById(R.id.et_sfz);
		bankCardEdit = (EditText)findViewById(R.id.et_yhk);
		holderPhoneEdit = (EditText)findViewById(R.id.et_sjh);
		agreeBox = (LCheckBox)findViewById(R.id.ck_agree);
		agreementLink = (TextView)findViewById(R.id.tv_yhfwxy);
		buyButton = (Button)findViewById(R.id.btn_buy);
		couponToggle.setOnClickListener(this);
		bankToggle.setOnClickListener(this);
		agreeBox.setText("我已阅读并同意");
		// Falls back to 0 when the caller passed no "id" extra.
		productId = getIntent().getIntExtra("id", 0);
		// BuyAmountWatcher is attached to the amount field so that edits reach it.
		amountEdit.addTextChangedListener(new BuyAmountWatcher(this));
		AppUtils.showWaiting();
		String yklpStr = AppUtils.getCachedYklp();
		String fwlpStr = AppUtils.getCachedFwlp();
		ApiClient.post("2015102005", AppUtils.buildJson(new Object[] {
				"cpid", Integer.valueOf(productId), "yklp", yklpStr, "fwlp", fwlpStr
		}), new BuyInitCallback(this));
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the activity is torn down, matching the registration made in
		// onCreate.
		unregisterPayReceiver();
		super.onDestroy();
	}
}
