/*
 * Checks the home rows and their targets, and that an opened push notification reaches
 * NotificationActivity. It also provides settle and text, which CompanyListTest and MoreTest
 * import.
 */
package com.garnorio.a4b17c13.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garnorio.a4b17c13.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * 150 rounds of a real 10 ms sleep plus 10 ms of main-looper time, about 1.5 s in all. This
	 * gives background HTTP threads time to answer and runs the callbacks they post to the main
	 * looper.
	 */
	static void settle() throws Exception {
		for (int i = 0; i < 150; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherListsHomeUnitsThatOpenTheirScreens() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.more_id);
		// Three units belong to part_value[0]. Row 0 must open ModelTwentyTwoActivity with title
		// and typeId "1", and row 2 MoreActivity.
		assertEquals(3, rows.getChildCount());
		assertEquals("汽车维修", ((TextView) rows.getChildAt(0)).getText().toString());
		rows.getChildAt(0).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ModelTwentyTwoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("汽车维修", intent.getStringExtra("title"));
		assertEquals("1", intent.getStringExtra("typeId"));
		rows.getChildAt(2).performClick();
		assertEquals(MoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openedNotificationShowsTitleAndHtml() {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast is limited to the app's package. Idling the main looper then runs
		// PushReceiver, and the intent it started is used to build NotificationActivity.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "促销")
				.putExtra(JPushInterface.EXTRA_ALERT, "<b>八折</b>"));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationActivity shown = Robolectric.buildActivity(NotificationActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("促销", text(shown, R.id.head_title));
		// The alert text must reach the WebView through loadDataWithBaseURL unchanged, HTML tags
		// included.
		assertEquals("<b>八折</b>", shadowOf((WebView) shown.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
	}
}
