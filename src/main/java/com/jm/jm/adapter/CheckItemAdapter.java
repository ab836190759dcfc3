/*
 * Renders selectable rows from a JSONArray: each row shows the item's bt text and a checked or
 * unchecked box icon taken from its "checked" flag. It only draws state; the code that owns the
 * array flips "checked" and calls notifyDataSetChanged for the icons to change.
 */
package com.jm.jm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jm.jm.R;

/**
 * Bank cards and coupons on the buy screen: "bt" and the "checked" state. Rows are clicked through
 * the ListView's OnItemClickListener.
 */
public class CheckItemAdapter extends BaseAdapter {

	Context context;
	private JSONArray items;
	private LayoutInflater inflater;

	static final class ViewHolder {
		TextView titleText;
		ImageView checkIcon;
	}

	public CheckItemAdapter(Context _context, JSONArray _items) {
		context = _context;
		items = _items;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder _holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.view_bank_item, null);
			_holder = new ViewHolder();
			_holder.titleText = (TextView) convertView.findViewById(R.id.tv_bt);
			_holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
			// Unlike the other adapters, no click listener goes on the row here; one on the row
			// would take the tap before the ListView's item click.
			convertView.setTag(R.id.tag_1, _holder);
		}
		else {
			_holder = (ViewHolder) convertView.getTag(R.id.tag_1);
		}

		JSONObject item = items.getJSONObject(position);
		_holder.titleText.setText(item.getString("bt"));
		// Both icons are set explicitly so a recycled row never keeps the previous item's mark; a
		// missing "checked" key reads as false and shows unchecked.
		_holder.checkIcon.setImageResource(item.getBooleanValue("checked") ? R.mipmap.cb_checked : R.mipmap.cb_uncheck);
		return convertView;
	}
}
