/*
 * Adapts a JSON array of coupons to list rows. Each row keeps its view holder under tag_1 and its
 * current coupon under tag_2. Because tag_2 is reset on every bind, a click on a recycled row
 * reads the right coupon. Clicking a coupon whose lx is 2 posts its id with the cached fwlp, with
 * the reply going to CouponQrCallback; clicks on other coupons do nothing.
 */
package com.jm.jm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jm.jm.R;
import com.jm.jm.support.ApiClient;
import com.jm.jm.support.AppUtils;

public class CouponAdapter extends BaseAdapter implements View.OnClickListener {
	
	Context context;
	private JSONArray coupons;
	private LayoutInflater inflater;
	
	public CouponAdapter(Context _context, JSONArray _coupons) {
		context = _context;
		coupons = _coupons;
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return coupons.size();
	}
	
	public Object getItem(int position) {
		return coupons.get(position);
	}
	
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable across changes to the array.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder _holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.view_yhq_item, null);
			_holder = new CouponViewHolder(this);
			_holder.titleText = (TextView) convertView.findViewById(R.id.tv_bt);
			_holder.statusText = (TextView) convertView.findViewById(R.id.tv_zt);
			_holder.expiryText = (TextView) convertView.findViewById(R.id.tv_gq);
			convertView.setTag(R.id.tag_1, _holder);
			// The adapter itself is the click listener, attached once when the row is inflated and
			// kept when the row is reused.
			convertView.setOnClickListener(this);
		}
		else {
			_holder = (CouponViewHolder) convertView.getTag(R.id.tag_1);
		}
		
		JSONObject coupon = coupons.getJSONObject(position);
		// Must be refreshed on every bind, because a recycled row may now show a different coupon.
		convertView.setTag(R.id.tag_2, coupon);
		_holder.titleText.setText(coupon.getString("bt"));
		_holder.statusText.setText(coupon.getString("zt"));
		_holder.expiryText.setText(coupon.getString("gq"));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		JSONObject item = (JSONObject) v.getTag(R.id.tag_2);
		if (item.getIntValue("lx") == 2) {
			AppUtils.showWaiting();
			String fwlpString = AppUtils.getCachedFwlp();
			ApiClient.post("2015103007", AppUtils.buildJson("yhid", item.get("id"), "fwlp", fwlpString), new CouponQrCallback(this));
		}
	}
}
