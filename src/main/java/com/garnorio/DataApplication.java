/*
 * Creates the app-wide singleton at startup, along with one shared HTTP client and the image
 * loader. It also turns the configured string arrays into unit rows for the screens. Activities
 * reach it through getApp(), which returns null until onCreate has run. getDataFun sends every
 * request as a GET to the one URL in R.string.data_http and passes either the body or a
 * status-and-error string to a HttpCallback. getUnitList keys each unit_list field by the name at
 * the same index in activity_info, so the two arrays must keep the same order.
 */
package com.garnorio;

import android.app.Application;
import android.content.Context;

import com.garnorio.a4b17c13.R;
import com.garnorio.util.AndroidCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataApplication extends Application {
	/**
	 * Assigned in onCreate, so it is null before the application object has been created.
	 */
	private static DataApplication app;
	/**
	 * One client serves every request made through getDataFun.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static DataApplication getApp() {
		return app;
	}

	public String getDataHttp() {
		return getString(R.string.data_http);
	}

	public void getDataFun(Context context, RequestParams params, final AndroidCallBack.HttpCallback callback) {
		client.get(context, getDataHttp(), params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				callback.onBack(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The error text joins the status code and the throwable with a space, so callers
				// get one string rather than the parts.
				callback.onError(statusCode + " " + throwable);
			}
		});
	}

	/** Units of one part from unit_list, "part|code|title|activity|icon|typeId", keyed by activity_info. */
	public List<Map<String, Object>> getUnitList(int part, Context context) {
		String[] info = context.getResources().getStringArray(R.array.activity_info);
		List<Map<String, Object>> units = new ArrayList<Map<String, Object>>();
		for (String unit : context.getResources().getStringArray(R.array.unit_list)) {
			// Appending five bars and splitting with limit -1 keeps trailing empty fields, so
			// every entry yields at least six fields. For example, "1|a" becomes
			// "1","a","","","","","" and missing fields read as empty strings instead of
			// overrunning the array.
			String[] f = (unit + "|||||").split("\\|", -1);
			// A first field that is not a number throws NumberFormatException here and stops the
			// whole list.
			if (Integer.parseInt(f[0]) != part) {
				continue;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(info[0], f[1]);
			map.put(info[1], f[2]);
			map.put(info[2], f[3]);
			// getIdentifier returns 0 when no drawable has that name, including an empty name, and
			// the icon is then stored as null.
			int icon = context.getResources().getIdentifier(f[4], "drawable", context.getPackageName());
			map.put(info[3], icon == 0 ? null : context.getDrawable(icon));
			map.put(info[4], f[5]);
			units.add(map);
		}
		return units;
	}
}
