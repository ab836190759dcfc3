/*
 * Lists products from a JSONArray with their mc, yqnhsyl, qx and qg values, and opens CpxqActivity
 * for the tapped product. Each new row gets a ViewHolder under tag_1 and this adapter as click
 * listener; every bind re-tags the current product under tag_2, so onClick passes that product as
 * JSON text in the "data" extra.
 */
package com.jm.jm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jm.jm.R;
import com.jm.jm.activity.CpxqActivity;

public class CpAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	private JSONArray products;
	private LayoutInflater inflater;

	static final class ViewHolder {
		TextView nameText;
		TextView rateText;
		TextView termText;
		TextView minText;
	}

	public CpAdapter(Context _context, JSONArray _products) {
		context = _context;
		products = _products;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return products.size();
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder _holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.view_cp_item, null);
			_holder = new ViewHolder();
			_holder.nameText = (TextView) convertView.findViewById(R.id.tv_mc);
			_holder.rateText = (TextView) convertView.findViewById(R.id.tv_yqnhsyl);
			_holder.termText = (TextView) convertView.findViewById(R.id.tv_qx);
			_holder.minText = (TextView) convertView.findViewById(R.id.tv_qg);
			convertView.setTag(R.id.tag_1, _holder);
			convertView.setOnClickListener(this);
		}
		else {
			_holder = (ViewHolder) convertView.getTag(R.id.tag_1);
		}

		JSONObject product = products.getJSONObject(position);
		convertView.setTag(R.id.tag_2, product);
		_holder.nameText.setText(product.getString("mc"));
		// yqnhsyl is shown exactly as the server sends it, with no formatting.
		_holder.rateText.setText(product.getString("yqnhsyl"));
		// Term and minimum get fixed labels and units: qx "90" reads "期限：90天", and qg "1000" reads
		// "起购：1000元".
		_holder.termText.setText("期限：" + product.getString("qx") + "天");
		_holder.minText.setText("起购：" + product.getString("qg") + "元");
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads the tag set in getView rather than a position, so taps stay correct after rows are
		// recycled.
		JSONObject item = (JSONObject) v.getTag(R.id.tag_2);
		Intent intent = new Intent(context, CpxqActivity.class);
		intent.putExtra("data", item.toJSONString());
		context.startActivity(intent);
	}
}
