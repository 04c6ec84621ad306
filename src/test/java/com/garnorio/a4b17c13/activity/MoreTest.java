/*
 * @Before gives each test a freshly set-up MoreActivity and its more_id rows, and open() is also
 * called mid-test to simulate reopening the screen. The tests cover row layout, clearing the image
 * cache, the push switch, the version check, the about page and navigation rows. Rows are
 * addressed by index, so their order in the more part is fixed by these tests.
 */
package com.garnorio.a4b17c13.activity;

import static com.garnorio.a4b17c13.activity.HomeTest.settle;
import static com.garnorio.a4b17c13.activity.HomeTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garnorio.a4b17c13.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	MoreActivity more;
	ViewGroup rows;

	@Before
	public void open() {
		more = Robolectric.setupActivity(MoreActivity.class);
		rows = (ViewGroup) more.findViewById(R.id.more_id);
	}

	/**
	 * Returns the intent the row started, or null when the click started nothing.
	 */
	Intent click(int row) {
		rows.getChildAt(row).performClick();
		return shadowOf(more).getNextStartedActivity();
	}

	int topMargin(int row) {
		return ((LinearLayout.LayoutParams) rows.getChildAt(row).getLayoutParams()).topMargin;
	}

	@Test
	public void rowsOfTheMorePartSpacedWithIcons() {
		assertEquals("更多", text(more, R.id.head_title));
		// 8 rows in all. Rows 2 and 4 have a top margin that starts a new group, row 3 has none,
		// and row 0 has a left icon.
		assertEquals(8, rows.getChildCount());
		assertTrue(topMargin(2) > 0 && topMargin(4) > 0);
		assertEquals(0, topMargin(3));
		assertNotNull(((TextView) rows.getChildAt(0)).getCompoundDrawables()[0]);
	}

	@Test
	public void clearCacheDeletesCachedFiles() throws Exception {
		// The file is nested in a subfolder, so the clear must empty directories recursively.
		File cached = new File(more.getCacheDir(), "uil-images/a.png");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		click(0);
		assertFalse(cached.exists());
		assertEquals("清除图片缓存完成！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticeSwitchStopsAndResumesPushAndIsKept() {
		CheckBox box = (CheckBox) more.findViewById(R.id.more_item_cb);
		assertTrue(box.isChecked());
		// Unchecking stops push. Reopening the screen must show the switch still unchecked, and
		// checking it again resumes push.
		box.performClick();
		assertTrue(JPushInterface.isPushStopped(more));
		assertEquals("已关闭通知！", ShadowToast.getTextOfLatestToast());
		open();
		box = (CheckBox) more.findViewById(R.id.more_item_cb);
		assertFalse(box.isChecked());
		box.performClick();
		assertFalse(JPushInterface.isPushStopped(more));
	}

	@Test
	public void versionCheckOffersNewerElseToastsNewest() throws Exception {
		// The first check must find a newer version. Pressing download then opens a URL ending in
		// app-1.1.apk; the looper idle lets the dialog's posted click run.
		click(2);
		settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(more).getNextStartedActivity().getDataString().endsWith("/download/app-1.1.apk"));
		// Raising the installed versionCode to 2 makes the server's code no longer greater, so the
		// same response now gives the up-to-date toast.
		shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = 2;
		click(2);
		settle();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutUsOpensServerPage() {
		// Row 6 starts WebActivity with the about page's title and URL.
		WebActivity web = Robolectric.buildActivity(WebActivity.class, click(6)).setup().get();
		assertEquals("关于我们", text(web, R.id.head_title));
		assertEquals(more.getString(R.string.data_http) + "?method=aboutWe&isPage=1&projectId=1",
				shadowOf((WebView) web.findViewById(R.id.content)).getLastLoadedUrl());
	}

	@Test
	public void otherRowsOpenTheirActivity() {
		// Rows 3 to 5 must start these classes in this order.
		Class<?>[] screens = { QueryActivtity.class, ModelTwentyTwoActivity.class, MainActivity.class };
		for (int row = 3; row <= 5; row++) {
			assertEquals(screens[row - 3].getName(), click(row).getComponent().getClassName());
		}
	}
}
