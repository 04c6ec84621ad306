/*
 * Shows a paged list of companies for the category whose id arrives in the "typeId" extra,
 * narrowed by two dropdown filters labelled 品牌 and 车型. On creation it sends two requests at once:
 * queryCompanyTypes fills typeList with filter groups, and getCompanyList loads page 1 into list,
 * which the adapter shows. Picking a dropdown item sets subTypeId or modelId, clears list and
 * reloads from page 1. Stopping the scroll on the last row appends the next page, and
 * pull-to-refresh at the top reloads page 1. The "load" footer is added before loads and removed
 * when a request ends or when list reaches the server total.
 */
package com.garnorio.a4b17c13.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a4b17c13.BaseActivity;
import com.garnorio.a4b17c13.R;
import com.garnorio.adapter.CompanyListAdapter;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelTwentyTwoActivity extends BaseActivity{
	/*
	 * 分类弹出框，1：品牌，2：车型，0：都没点
	 */
	public static int checkType = 0;
	private Button title_pin, title_che;
	private RelativeLayout layout_pin, layout_che;
	private List<Map<String, Object>> typeList;
	private List<Map<String, Object>> listCTitle, listPTitle, listTitle;
	private PopupWindow typeC_popup, typeP_popup;
	private CompanyListAdapter listAdapter;
	private ArrayList<Map<String, Object>> list;
	private PullListView pullListView;
	private View footer;
	
	/**
	 * Each id is sent with every queryCompanyList request; choosing the leading 不限 entry sets the
	 * matching id back to the empty string.
	 */
	private String topTypeId = "", typeName = "", subTypeId = "", modelId = "";
	private int page = 1, pageSize = 10;
	private String search = "";// 搜索框关键字
	/**
	 * sum holds "amount" from the last company list response.
	 * Scroll and refresh compare against it.
	 */
	private int sum;
	boolean isLastRow = false;
	String title = "";
	// 品牌，车型默认位置为0
	int current_pos = 0, select_pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model_twenty_two);
		initData();
		initView();
	}

	private void initView() {
		layout_pin = findViewById(R.id.layout_pinp);
		layout_che = findViewById(R.id.layout_chex);
		title_pin = findViewById(R.id.title_pin);
		title_che = findViewById(R.id.title_che);
		//车型
		layout_che.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listPTitle and listCTitle are only filled here from typeList, so they stay null
				// until the type response has arrived and this has run.
				judgeType();
				checkType = 2;
				typeC_popup = new AreaPopupWindow(ModelTwentyTwoActivity.this,
						listCTitle, itemsOnClick, height, select_pos);
				typeC_popup.showAsDropDown(layout_pin);
			}
		});
		//品牌
		layout_pin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				judgeType();
				checkType = 1;
				typeP_popup = new AreaPopupWindow(ModelTwentyTwoActivity.this,
						listPTitle, itemsOnClick, height, current_pos);
				typeP_popup.showAsDropDown(layout_che);
			}
		});
		//	返回
		ImageView ivBack = findViewById(R.id.back_btn);
		ivBack.setVisibility(View.VISIBLE);
		//	搜索
		ImageView imageButton = findViewById(R.id.image_button);
		imageButton.setVisibility(View.VISIBLE);
		//	栏目-标题
		TextView tvTitle = findViewById(R.id.head_title);
		tvTitle.setText(title);
		
		pullListView = findViewById(R.id.listview);
		listAdapter = new CompanyListAdapter(ModelTwentyTwoActivity.this, list);
		pullListView.setAdapter(listAdapter);
		pullListView.setOnScrollListener(scrollListener);// 分页事件
		pullListView.setOnItemClickListener(listItemClickListener);// item详情事件
		// 设置底部“加载”
		footer = getLayoutInflater().inflate(R.layout.load, null);
		pullListView.addFooterView(footer);

		// Records the list's measured height into the static height once, on the first pre-draw;
		// height stays 0 until then and is passed to each popup. Returning true lets the draw go
		// ahead.
		pullListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = pullListView.getMeasuredHeight();
					hasMeasured = true;
				}
				return true;
			}
		});

		// 分类列表
		queryCompanyTypes();
		//加载默认全部数据
		getCompanyList();
	}

	private void initData() {
		typeList = new ArrayList<Map<String, Object>>();
		list = new ArrayList<Map<String, Object>>();
		// Both extras are null if the launching intent did not set them.
		title = getIntent().getStringExtra("title");
		topTypeId = getIntent().getStringExtra("typeId");
	}

	/**
	 * 判断点击事项
	 */
	private void judgeType() {

		// Scans every group, so if two groups share a title the later one wins; the loop also
		// overwrites the typeName field.
		for (int i = 0; i < typeList.size(); i++) {
			typeName = typeList.get(i).get("title").toString();
			if ("品牌".equals(typeName)) {
				listPTitle = (List<Map<String, Object>>) typeList.get(i).get(
						"data");
			} else if ("车型".equals(typeName)) {
				listCTitle = (List<Map<String, Object>>) typeList.get(i).get(
						"data");
			}

		}

	}

	// 分类列表
	private void queryCompanyTypes() {
		RequestParams params = new RequestParams();
		params.put("method", "queryCompanyTypes");
		params.put("topTypeId", topTypeId);
		DataApplication.getApp().getDataFun(this, params,
				new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String result) {
						try {
							JSONObject object = new JSONObject(result);
							Integer.parseInt(object.getString("amount"));
							// 列表
							JSONArray rootJson = new JSONArray(object
									.optString("data"));

							for (int i = 0; i < rootJson.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", rootJson.optJSONObject(i).optString("id"));
								map.put(
										"title",
										rootJson.getJSONObject(i)
												.optString("name"));
								
								// Each group's list starts with a 不限 entry whose id is empty, so
								// popup position 0 clears that filter; a group with 3 server items
								// gives 4 entries and position 1 maps to the first server item.
								JSONArray json = rootJson.getJSONObject(i)
										.getJSONArray("data");
								List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();

								Map<String, Object> m = new HashMap<String, Object>();
								m.put("id", "");
								m.put("itemText", "不限");
								lists.add(m);
								for (int j = 0; j < json.length(); j++) {
									Map<String, Object> mp = new HashMap<String, Object>();
									mp.put("id", json.optJSONObject(j).optString("id"));
									mp.put("itemText",json.getJSONObject(j).optString("name"));
									
									lists.add(mp);
								}
								map.put("data", lists);
								// Groups are appended without clearing typeList, and a parse
								// failure leaves the groups read before it in place.
								typeList.add(map);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String err) {
						AndroidUtil.Message(
								ModelTwentyTwoActivity.this,
								"数据加载失败");
						pullListView.removeFooterView(footer);
					}
				});
	}

	// 公司列表
	private void getCompanyList() {
		RequestParams params = new RequestParams();
		params.put("method", "queryCompanyList");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		params.put("queryStr", search);
		params.put("topTypeId", topTypeId);
		params.put("modelId", modelId);
		params.put("subTypeId", subTypeId);
		DataApplication.getApp().getDataFun(this, params,
				new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String json) {
						try {
							JSONObject object = new JSONObject(json);
							// The server total; the scroll listener removes the footer once
							// list.size() equals it.
							sum = Integer.parseInt(object.getString("amount"));
							// 列表
							JSONArray rootJson = new JSONArray(object
									.optString("data"));
							// Rows are appended, so pages accumulate; callers clear list and set
							// page to 1 before a fresh load.
							for (int i = 0; i < rootJson.length(); i++) {
								
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", rootJson.optJSONObject(i).optString("id"));
								map.put("img", rootJson.getJSONObject(i).optString("img"));
								map.put("aboutWe",rootJson.getJSONObject(i).optString("aboutWe"));
								map.put("name",rootJson.getJSONObject(i).optString("name"));

								list.add(map);
							}

							// 刷新适配器
							listAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							AndroidUtil.Message(ModelTwentyTwoActivity.this,e.getMessage());
						} finally {
							// Runs on success and on parse failure alike, so the footer is removed
							// after each response.
							pullListView.removeFooterView(footer);
						}
					}

					@Override
					public void onError(String err) {
						AndroidUtil.Message(
								ModelTwentyTwoActivity.this,
								"数据加载失败");
						pullListView.removeFooterView(footer);
					}
				});
	}

	/**
	 * 重写ListView刷新事件
	 */
	private class TopOnRefreshListener implements PullListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Waits one second off the UI thread, then onPostExecute resets on the UI thread.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					list.clear();
					page = 1;
					pullListView.removeFooterView(footer);
					// The footer is put back only if the previous response reported a positive
					// total.
					if (sum > 0) {
						pullListView.addFooterView(footer);
					}
					getCompanyList();
					listAdapter.notifyDataSetChanged();
					pullListView.onRefreshComplete();
				}
			}.execute();
		}
	}
	//	item详情事件
	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id){
			try {
				Intent intent = new Intent(ModelTwentyTwoActivity.this,
						ModelNineDetailActivity.class);
				// Subtracts header rows to map the view position to an index in list; a click on
				// the footer gives an index past the end, and the exception is swallowed.
				intent.putExtra("id", list.get(position - pullListView.getHeaderViewsCount()).get("id").toString());
				startActivity(intent);
			} catch (Exception e) {}
		}
	};

	/**
	 * 顶部分类item点击事件
	 */
	private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View v,
				int position, long id) {
			switch (checkType) {
			case 1:
				current_pos = position;
				String sub = listPTitle.get(position).get("itemText").toString();
				// Header text is cut to four characters, so a six-character name shows its first
				// four.
				if (sub.length() > 4) {
					sub = sub.substring(0, 4);
				}
				// 根据条目来定位品牌或车型Id
				subTypeId = listPTitle.get(position).get("id").toString();
				// The empty id belongs to the 不限 entry, which restores the default header label.
				if ("".equals(subTypeId)) {
					title_pin.setText("品牌");
				} else {
					title_pin.setText(sub);
				}
				typeP_popup.dismiss();
				break;
			case 2:
				select_pos = position;
				String sub1 = listCTitle.get(position).get("itemText").toString();
				if (sub1.length() > 4) {
					sub1 = sub1.substring(0, 4);
				}
				// 根据条目来定位品牌或车型Id
				modelId = listCTitle.get(position).get("id").toString();
				if ("".equals(modelId)) {
					title_che.setText("车型");
				} else {
					title_che.setText(sub1);
				}
				typeC_popup.dismiss();
				break;
			default:
				break;
			}
			
			// The footer is added back only while list holds at most one page.
			if (list.size() <= pageSize) {
				pullListView.addFooterView(footer);
			}
			// 清空列表,加载数据
			list.clear();
			page = 1;
			getCompanyList();
		}
	};

	/**
	 * ListView滚动事件
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		/**
		 * 设置下拉刷新，手指滑动置顶顶刷新，其他情况
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// A new refresh listener is installed on every scroll callback, with refreshing
			// enabled only while the first row is visible.
			if (firstVisibleItem == 0) {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),
						true);
			} else {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),
						false);
			}
		}

		/**
		 * 滚动条滑动至底部，继续查询数据
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// getCount includes header and footer rows; when the last of them is visible after
				// scrolling stops, page goes from n to n+1 and the result is appended.
				if (pullListView.getLastVisiblePosition() == pullListView
						.getCount() - 1) {
					page += 1;
					getCompanyList();
				}
				// With a total of 23 and pageSize 10, this becomes true after the third page
				// brings list to 23 rows.
				if (list.size() == sum) {
					pullListView.removeFooterView(footer);
				}
				break;
			}
		}

	};

	/**
	 * Static, so all instances share the last measured list height.
	 */
	static int height;

	boolean hasMeasured = false;

	/**
	 * Opens QueryActivtity with the current category id and isTop set to true.
	 */
	public void doImageView(View v) {
		startActivity(new Intent(ModelTwentyTwoActivity.this, QueryActivtity.class)
				.putExtra("typeId", topTypeId).putExtra("isTop", true));
	}
}
