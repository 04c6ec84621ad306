/*
 * doQuery validates the keyword, then asks getDataFun for page 1 with up to 100 companies. The
 * response refills the list that CompanyListAdapter shows. Tapping a row opens
 * ModelNineDetailActivity with that company's id. The list is created once and shared with the
 * adapter, so every reload edits it in place.
 */
package com.garnorio.a4b17c13.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.DataApplication;
import com.garnorio.a4b17c13.BaseActivity;
import com.garnorio.a4b17c13.R;
import com.garnorio.adapter.CompanyListAdapter;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Searches the companies of the intent's type (a top type when isTop) by keyword. */
public class QueryActivtity extends BaseActivity {
	/**
	 * The adapter holds this same instance. Assigning a new list here would leave the screen
	 * showing the old rows.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private CompanyListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query);
		findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.head_title)).setText("搜索");
		ListView listView = findViewById(R.id.query_list);
		listAdapter = new CompanyListAdapter(this, list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list directly, which holds because this code adds no header
				// rows to query_list.
				startActivity(new Intent(QueryActivtity.this, ModelNineDetailActivity.class)
						.putExtra("id", (String) list.get(position).get("id")));
			}
		});
	}

	/**
	 * Takes a View so it can serve as a click handler.
	 */
	public void doQuery(View v) {
		String queryStr = ((EditText) findViewById(R.id.query_edit)).getText().toString().trim();
		// The keyword is trimmed first, so input of only spaces also gets the toast and sends no
		// request.
		if (queryStr.length() == 0) {
			AndroidUtil.Message(this, "请输入关键字");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("method", "queryCompanyList");
		params.put("page", "1");
		params.put("pageSize", "100");
		params.put("queryStr", queryStr);
		// isTop decides which parameter name carries the typeId extra: topTypeId when true,
		// subTypeId otherwise, including when the extra is absent.
		params.put(getIntent().getBooleanExtra("isTop", false) ? "topTypeId" : "subTypeId",
				getIntent().getStringExtra("typeId"));
		DataApplication.getApp().getDataFun(this, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String result) {
				// The list is cleared before parsing. A bad response therefore leaves an empty or
				// partly filled list and a toast with the exception's message.
				list.clear();
				try {
					JSONArray rows = new JSONObject(result).getJSONArray("data");
					for (int i = 0; i < rows.length(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						for (String key : new String[] { "id", "name", "aboutWe", "img" }) {
							// optString gives "" for a missing key, so a row missing a field still
							// shows, with that text blank.
							map.put(key, rows.getJSONObject(i).optString(key));
						}
						list.add(map);
					}
				} catch (Exception e) {
					AndroidUtil.Message(QueryActivtity.this, e.getMessage());
				}
				// Called outside the try, so the view reflects the list even after a parse error.
				listAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String err) {
				// The error details are dropped; the user sees only a fixed message.
				AndroidUtil.Message(QueryActivtity.this, "数据加载失败");
			}
		});
	}
}
