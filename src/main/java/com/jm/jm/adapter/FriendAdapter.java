/*
 * Shows a read-only list of friends from a JSONArray: each row displays the xm, sjh and zcsj
 * strings. Rows are inflated once and reused through a ViewHolder stored under tag_1. No click
 * handling is set up, and the array is read live, so new elements appear after
 * notifyDataSetChanged.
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

public class FriendAdapter extends BaseAdapter {

	Context context;
	private JSONArray friends;
	private LayoutInflater inflater;

	static final class ViewHolder {
		TextView nameText;
		TextView phoneText;
		TextView dateText;
	}

	public FriendAdapter(Context _context, JSONArray _friends) {
		context = _context;
		friends = _friends;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return friends.size();
	}

	public Object getItem(int position) {
		return friends.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder _holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.view_friend_item, null);
			_holder = new ViewHolder();
			_holder.nameText = (TextView) convertView.findViewById(R.id.tv_xm);
			_holder.phoneText = (TextView) convertView.findViewById(R.id.tv_sjh);
			_holder.dateText = (TextView) convertView.findViewById(R.id.tv_zcsj);
			convertView.setTag(R.id.tag_1, _holder);
		}
		else {
			_holder = (ViewHolder) convertView.getTag(R.id.tag_1);
		}

		JSONObject friend = friends.getJSONObject(position);
		// getString yields null for a missing key, and TextView shows null as empty text, so an
		// incomplete friend leaves that field blank.
		_holder.nameText.setText(friend.getString("xm"));
		_holder.phoneText.setText(friend.getString("sjh"));
		_holder.dateText.setText(friend.getString("zcsj"));
		return convertView;
	}
}
