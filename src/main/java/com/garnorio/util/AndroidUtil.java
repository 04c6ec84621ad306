/*
 * Static helpers for a short toast, dip-to-pixel conversion and building an intent from a class
 * name.
 */
package com.garnorio.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AndroidUtil {
	public static void Message(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static int dip2px(Context context, float dipValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
		// + 0.5 = 5 px.
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static Intent getIntent(Context context, String className) {
		// createRelative prefixes the package name when className starts with "."; a full class
		// name is used as given.
		return new Intent().setComponent(ComponentName.createRelative(context.getPackageName(), className));
	}
}
