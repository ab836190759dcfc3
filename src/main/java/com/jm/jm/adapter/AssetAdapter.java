/*
 * Feeds a ListView from a JSONArray of asset objects, one row per element, showing the cpmc, gmje,
 * yqsy and dqrq strings. Rows are inflated once and reused: getView keeps a ViewHolder under tag_1
 * and the bound asset under tag_2. The one onClick reads tag_2 and opens ZcxqActivity with that
 * asset as JSON text in the "data" extra.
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
import com.jm.jm.activity.ZcxqActivity;

public class AssetAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	/**
	 * Held by reference, not copied, so rows change once the owner edits this array and calls
	 * notifyDataSetChanged.
	 */
	private JSONArray assets;
	private LayoutInflater inflater;

	static final class ViewHolder {
		TextView nameText;
		TextView amountText;
		TextView incomeText;
		TextView expireText;
	}

	public AssetAdapter(Context _context, JSONArray _assets) {
		context = _context;
		assets = _assets;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return assets.size();
	}

	public Object getItem(int position) {
		return assets.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder _holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.view_asset_item, null);
			_holder = new ViewHolder();
			_holder.nameText = (TextView) convertView.findViewById(R.id.tv_mc);
			_holder.amountText = (TextView) convertView.findViewById(R.id.tv_gmje);
			_holder.incomeText = (TextView) convertView.findViewById(R.id.tv_yqsy);
			_holder.expireText = (TextView) convertView.findViewById(R.id.tv_dqrq);
			convertView.setTag(R.id.tag_1, _holder);
			// Attached only when a view is first inflated; recycled views keep it, so each row
			// view gets it once.
			convertView.setOnClickListener(this);
		}
		else {
			_holder = (ViewHolder) convertView.getTag(R.id.tag_1);
		}

		JSONObject asset = assets.getJSONObject(position);
		// Re-tagged on every bind, so a recycled row opens the asset it shows now, not the one it
		// was created for.
		convertView.setTag(R.id.tag_2, asset);
		_holder.nameText.setText(asset.getString("cpmc"));
		_holder.amountText.setText(asset.getString("gmje"));
		_holder.incomeText.setText(asset.getString("yqsy"));
		_holder.expireText.setText(asset.getString("dqrq"));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		JSONObject item = (JSONObject) v.getTag(R.id.tag_2);
		Intent intent = new Intent(context, ZcxqActivity.class);
		intent.putExtra("data", item.toJSONString());
		context.startActivity(intent);
	}
}
