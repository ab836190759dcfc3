/*
 * Displays trade records from a JSONArray as read-only rows of the cpmc, zfje, gmrq and zczt
 * strings. Rows are inflated once and reused through a ViewHolder under tag_1. The array is held
 * by reference, so records appended to it show up after notifyDataSetChanged; no row opens a
 * detail screen.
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

public class TradeRecordAdapter extends BaseAdapter {

	Context context;
	private JSONArray records;
	private LayoutInflater inflater;

	static final class ViewHolder {
		TextView nameText;
		TextView amountText;
		TextView dateText;
		TextView statusText;
	}

	public TradeRecordAdapter(Context _context, JSONArray _records) {
		context = _context;
		records = _records;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	/**
	 * Ids are just positions, so they shift when records are inserted before them; the adapter
	 * does not report stable ids.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder _holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.view_record_item, null);
			_holder = new ViewHolder();
			_holder.nameText = (TextView) convertView.findViewById(R.id.tv_mc);
			_holder.amountText = (TextView) convertView.findViewById(R.id.tv_zfje);
			_holder.dateText = (TextView) convertView.findViewById(R.id.tv_gmrq);
			_holder.statusText = (TextView) convertView.findViewById(R.id.tv_zczt);
			convertView.setTag(R.id.tag_1, _holder);
		}
		else {
			_holder = (ViewHolder) convertView.getTag(R.id.tag_1);
		}

		// All four fields are reassigned on each bind, so a recycled row never shows values from
		// its previous record.
		JSONObject record = records.getJSONObject(position);
		_holder.nameText.setText(record.getString("cpmc"));
		_holder.amountText.setText(record.getString("zfje"));
		_holder.dateText.setText(record.getString("gmrq"));
		_holder.statusText.setText(record.getString("zczt"));
		return convertView;
	}
}
