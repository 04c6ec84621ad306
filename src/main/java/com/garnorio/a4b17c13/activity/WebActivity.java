/*
 * Shows a page in the layout's ProgressWebView, with the back button visible. The header title and
 * the URL come from the "title" and "url" extras. Subclasses such as ModelNineDetailActivity must
 * put these extras into the intent before this onCreate runs.
 */
package com.garnorio.a4b17c13.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnorio.a4b17c13.BaseActivity;
import com.garnorio.a4b17c13.R;
import com.garnorio.view.ProgressWebView;

public class WebActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.head_title)).setText(getIntent().getStringExtra("title"));
		((ProgressWebView) findViewById(R.id.content)).loadUrl(getIntent().getStringExtra("url"));
	}
}
