/*
 * Gives subclasses a string lookup and doBack, a click handler that finishes the activity.
 */
package com.garnorio.a4b17c13;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {
	public String getStr(int id) {
		return getResources().getString(id);
	}

	public void doBack(View v) {
		finish();
	}
}
