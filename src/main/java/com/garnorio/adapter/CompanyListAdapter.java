/*
 * Shows the caller's list of company maps without copying it. Each row shows "name", "aboutWe" and
 * the image at "img", loaded through the ImageLoader that DataApplication initializes. Edits to
 * the list appear only after the owner calls notifyDataSetChanged.
 */
package com.garnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.a4b17c13.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class CompanyListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public CompanyListAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not tied to a company and change when the
		// list is reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. All three fields are set again on every call, so it
		// never keeps an earlier company's text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.company_item, parent, false);
		}
		Map<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.company_name)).setText((String) map.get("name"));
		((TextView) convertView.findViewById(R.id.company_about)).setText((String) map.get("aboutWe"));
		ImageLoader.getInstance().displayImage((String) map.get("img"), (ImageView) convertView.findViewById(R.id.company_img));
		return convertView;
	}
}
