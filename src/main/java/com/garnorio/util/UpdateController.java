/*
 * checkUpdateInfo sends method=queryVersion through getDataFun and compares data.versionCode with
 * the installed versionCode. If the server's code is higher, it shows a dialog whose download
 * button opens data.url in a viewing activity. The context must be able to host a dialog and start
 * activities, because both happen in the callback.
 */
package com.garnorio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.garnorio.DataApplication;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class UpdateController {
	private Context context;

	public UpdateController(Context context) {
		this.context = context;
	}

	/** Asks the server for the newest version; showNewest toasts when the app already has it. */
	public void checkUpdateInfo(final boolean showNewest) {
		RequestParams params = new RequestParams();
		params.put("method", "queryVersion");
		DataApplication.getApp().getDataFun(context, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String result) {
				try {
					JSONObject data = new JSONObject(result).getJSONObject("data");
					int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					// An equal or lower server code counts as current: a server code of 1 against
					// an installed 1 shows no dialog, and shows the toast only when showNewest is
					// set.
					if (data.getInt("versionCode") <= versionCode) {
						if (showNewest) {
							AndroidUtil.Message(context, "已是最新版本");
						}
						return;
					}
					// Declared final so the button's listener can capture it.
					final String url = data.getString("url");
					new AlertDialog.Builder(context).setTitle("发现新版本" + data.optString("versionName"))
							.setPositiveButton("下载", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								}
							}).show();
				} catch (Exception e) {
					// Bad JSON, a missing field or a failed package lookup only prints the stack
					// trace; the user gets no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String err) {
				// The error detail in err is not shown.
				AndroidUtil.Message(context, "版本检测失败");
			}
		});
	}
}
