/*
 * Writes the title and a queryCompanyDetail URL into its own intent before super.onCreate, where
 * WebActivity reads both.
 */
package com.garnorio.a4b17c13.activity;

import android.os.Bundle;

import com.garnorio.DataApplication;

public class ModelNineDetailActivity extends WebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", "公司详情").putExtra("url", DataApplication.getApp().getDataHttp()
				+ "?method=queryCompanyDetail&isPage=1&id=" + getIntent().getStringExtra("id"));
		super.onCreate(savedInstanceState);
	}
}
