/*
 * Shows a notification's title and HTML body from the "title" and "content" extras in a zoomable
 * web view, and reports the activity's start and stop to JPush.
 */
package com.garnorio.a4b17c13.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garnorio.a4b17c13.BaseActivity;
import com.garnorio.a4b17c13.R;
import com.garnorio.view.ProgressWebView;

/**
 * 通知详情显示
 *
 */
public class NotificationActivity extends BaseActivity {

	private ImageView ivBack;
	
	private TextView tvTitle;
	
	private ProgressWebView content;
	
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		
		initView();
	}

	private void initView() {
		ivBack = findViewById(R.id.back_btn);
		ivBack.setVisibility(View.VISIBLE);
		
		tvTitle = findViewById(R.id.head_title);
		
		content = findViewById(R.id.content);
		WebSettings mWebSettings = content.getSettings();
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		Intent intent = getIntent();
		if(null != intent){
			String text = getIntent().getStringExtra(CONTENT);
			String title = getIntent().getStringExtra(TITLE);
			tvTitle.setText(title);
			
			// The HTML string is loaded with no base URL and no history URL, as text/html in
			// UTF-8.
			content.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
		}
	}
	
	@Override
	protected void onStart() {
		// JPush is told before super.onStart, and told of the stop only after super.onStop.
		JPushInterface.activityStarted(this);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		JPushInterface.activityStopped(this);
	}
	
	@Override
	public void doBack(View v) {
		finish();
	}
	
	
}
