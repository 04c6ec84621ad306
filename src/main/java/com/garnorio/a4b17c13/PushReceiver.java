/*
 * Acts only on the push library's notification-opened broadcast and ignores every other action. It
 * starts NotificationActivity with the notification title and the alert text as extras.
 */
package com.garnorio.a4b17c13;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.garnorio.a4b17c13.activity.NotificationActivity;

public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity,
			// and starting an activity from such a context without it throws.
			context.startActivity(new Intent(context, NotificationActivity.class)
					.putExtra(NotificationActivity.TITLE, intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE))
					.putExtra(NotificationActivity.CONTENT, intent.getStringExtra(JPushInterface.EXTRA_ALERT))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
