/*
 * Builds the "more" screen from a unit list returned by DataApplication.getUnitList for
 * part_value[3], where each entry is a map keyed by the strings in the activity_info array: index
 * 0 a code, 1 the label, 2 the launch target and 3 an optional icon. The entry with code "021"
 * gets a checkbox row that turns JPush notifications on or off and saves the choice under
 * "notice"; every other entry gets a clickable row handled by its list position in
 * onClickViewEvent.
 */
package com.garnorio.a4b17c13.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garnorio.DataApplication;
import com.garnorio.a4b17c13.BaseActivity;
import com.garnorio.a4b17c13.R;
import com.garnorio.util.AndroidUtil;
import com.garnorio.util.DataCleanManager;
import com.garnorio.util.UpdateController;
import com.garnorio.util.UserSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreActivity extends BaseActivity {
	
	final static String NOTICE = "notice";
	
	List<Map<String, Object>> moreUnitList = new ArrayList<Map<String, Object>>();
	
	String[] activityInfo;//数据源标题
	
	int[] part_value;
	
	LayoutInflater inflater;//布局填充实例
	
	LinearLayout moreId;
	
	CheckBox moreItemCb;
	
	LinearLayout.LayoutParams params;
	
	/**
	 * Rows at positions 2 and 4 get the top margin set in initData, which separates groups.
	 */
	int[] layout_layer = {2,4};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		initData();
		initView();
	}
	
	//初始化数据源及实例对象
	private void initData() {
		activityInfo = getResources().getStringArray(R.array.activity_info);
		part_value = getResources().getIntArray(R.array.part_value);
		moreUnitList = DataApplication.getApp().getUnitList(part_value[3], this);
		inflater = LayoutInflater.from(this);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 25 dp converted to pixels for the group gap.
		params.setMargins(0,AndroidUtil.dip2px(this,25), 0, 0);
	}
	
	//初始化视图控件
	private void initView() {
		TextView tvTitle = findViewById(R.id.head_title);
		tvTitle.setText(getStr(R.string.main_more));
		
		moreId = findViewById(R.id.more_id);
		
		// Clears the container so the rows are built fresh from moreUnitList.
		moreId.removeAllViews();
		
		for (int i = 0; i < moreUnitList.size(); i++) {
			View v = null;
			if(((String) moreUnitList.get(i).get(activityInfo[0])).equals("021")){
				v = getItemView(R.layout.more_note_item,i);// 加载通知view
			}else{
				v = getItemView(R.layout.more_item,i);// 加载布局view
			}
			if(i == layout_layer[0] || i == layout_layer[1]){//添加间隔
				v.setLayoutParams(params);
			}
			moreId.addView(v);
		}
	}
	
//	加载布局及相关事件监听
	private View getItemView(int res_id,final int index) {
		View convertView = inflater.inflate(res_id, null);
		TextView txt = convertView.findViewById(R.id.more_item_text);
		txt.setText((String) moreUnitList.get(index).get(activityInfo[1]));
		
		Drawable icon = (Drawable) moreUnitList.get(index).get(activityInfo[3]);
		if(icon != null){
			txt.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}
		if(((String) moreUnitList.get(index).get(activityInfo[0])).equals("021")){
			// Only one checkbox is kept in this field; if several entries had code "021",
			// handleNotice would read the last one built.
			moreItemCb = convertView.findViewById(R.id.more_item_cb);
			// Defaults to "true" when nothing has been saved, so the box starts checked.
			if(UserSharedPreferences.initDataConfig(this).getString(NOTICE, "true").equalsIgnoreCase("true")){
				moreItemCb.setChecked(true);
			}else{
				moreItemCb.setChecked(false);
			}
			moreItemCb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handleNotice();
				}
			});
		}else{
			// 为布局绑定事件
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickViewEvent(index);
				}
			});
		}
		return convertView;
	}
	
	protected void onClickViewEvent(int index) {
		// Dispatch is by position, not by code, so reordering the unit list changes which action a
		// row performs; position 1 does nothing.
		switch(index){
		case 0:// 清理缓存
			clearCache();
			break;
		case 1: // 通知开启关闭
			break;
		case 2: // 版本检测
			updateCheck();
			break;
		case 6:// 关于我们
			// The page URL is built from the data endpoint with method=aboutWe, isPage=1 and the
			// project id string.
			startActivity(AndroidUtil.getIntent(this,
					(String) moreUnitList.get(index).get(activityInfo[2]))
					.putExtra("title", getStr(R.string.m_aboutme_home))
					.putExtra("url",
							DataApplication.getApp().getDataHttp() + "?method=aboutWe"
									+ "&isPage=1&projectId="+getString(R.string.projec_id)));
			break;
		case 7://客服中心
			startActivity(AndroidUtil.getIntent(this,(String) moreUnitList.get(index).get(activityInfo[2]))
					.putExtra("title", getStr(R.string.m_service_home))
                            .putExtra("url",
                                    DataApplication.getApp().getDataHttp() + "?method=customerCenter"
                                            + "&isPage=1&projectId="+getString(R.string.projec_id)));
			break;
		default:
			startActivity(AndroidUtil.getIntent(this, (String) moreUnitList
					.get(index).get(activityInfo[2])));
			break;
		}
	}
	
//	检测升级
	private void updateCheck() {
		new UpdateController(this).checkUpdateInfo(true);
	}
	
//	通知开启关闭处理
	private void handleNotice() {
		// The click has already toggled the box when this runs, so isChecked is the new state.
		if(moreItemCb.isChecked()){
			AndroidUtil.Message(this, "已开启通知！");
			JPushInterface.resumePush(getApplicationContext());
		}else{
			AndroidUtil.Message(this, "已关闭通知！");
			JPushInterface.stopPush(getApplicationContext());
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(NOTICE, String.valueOf(moreItemCb.isChecked()));
		// Stored as "true" or "false", which getItemView reads back with a case-insensitive match.
		UserSharedPreferences.saveData(this, param);
	}
	
//  清楚缓存以及图片缓存
	private void clearCache() {
		DataCleanManager.cleanApplicationData(this, "");
		AndroidUtil.Message(this,"清除图片缓存完成！");
	}

}
