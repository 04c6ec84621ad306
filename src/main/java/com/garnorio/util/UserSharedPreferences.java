/*
 * Both methods use the private "data_config" preferences file. saveData writes every map entry as
 * a string through one editor, so the entries are stored in a single commit.
 */
package com.garnorio.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class UserSharedPreferences {
	public static SharedPreferences initDataConfig(Context context) {
		return context.getSharedPreferences("data_config", Context.MODE_PRIVATE);
	}

	public static void saveData(Context context, HashMap<String, String> data) {
		SharedPreferences.Editor editor = initDataConfig(context).edit();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		editor.commit();
	}
}
