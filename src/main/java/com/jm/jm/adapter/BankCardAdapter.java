/*
 * Lists bank cards from a JSONArray, showing each card's yh and kh strings, and opens
 * YhkxqActivity for the tapped card. getView reuses recycled rows through the ViewHolder kept
 * under tag_1 and tags the bound card under tag_2, which onClick turns into JSON text in the
 * "data" extra.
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
import com.jm.jm.activity.YhkxqActivity;

public class BankCardAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	private JSONArray cards;
	private LayoutInflater inflater;

	static final class ViewHolder {
		TextView bankText;
		TextView cardText;
	}

	public BankCardAdapter(Context _context, JSONArray _cards) {
		context = _context;
		cards = _cards;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return cards.size();
	}

	public Object getItem(int position) {
		return cards.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder _holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.view_bank2_item, null);
			_holder = new ViewHolder();
			_holder.bankText = (TextView) convertView.findViewById(R.id.tv_yh);
			_holder.cardText = (TextView) convertView.findViewById(R.id.tv_kh);
			convertView.setTag(R.id.tag_1, _holder);
			convertView.setOnClickListener(this);
		}
		else {
			_holder = (ViewHolder) convertView.getTag(R.id.tag_1);
		}

		JSONObject card = cards.getJSONObject(position);
		// Set on every bind so onClick sends the card a recycled row shows now.
		convertView.setTag(R.id.tag_2, card);
		_holder.bankText.setText(card.getString("yh"));
		_holder.cardText.setText(card.getString("kh"));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The whole card object is passed as JSON text, including any keys the row does not
		// display.
		JSONObject item = (JSONObject) v.getTag(R.id.tag_2);
		Intent intent = new Intent(context, YhkxqActivity.class);
		intent.putExtra("data", item.toJSONString());
		context.startActivity(intent);
	}
}
