package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the push SDK, which no registry serves: keeps whether push is stopped; receives nothing. */
public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	private static boolean stopped;

	/**
	 * Only sets a static flag, unlike the real SDK, which stops the push service.
	 */
	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void activityStarted(Activity activity) {
	}

	public static void activityStopped(Activity activity) {
	}
}
