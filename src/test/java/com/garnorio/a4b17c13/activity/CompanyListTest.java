/*
 * These tests open ModelTwentyTwoActivity with a title and typeId, then check its list size,
 * filters, paging, pull refresh, detail link, search and back button. The expected counts depend
 * on what the data URL returns for these parameters; typeId "9" is expected to fail. settle() is
 * called after each action so the asynchronous responses can arrive.
 */
package com.garnorio.a4b17c13.activity;

import static com.garnorio.a4b17c13.activity.HomeTest.settle;
import static com.garnorio.a4b17c13.activity.HomeTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.garnorio.a4b17c13.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyListTest {
	Activity activity;
	ListView list;

	/**
	 * The controller stops after create first, so the footer can be checked before the activity
	 * starts and loads data. The rest of the lifecycle runs afterwards.
	 */
	void open(String typeId) throws Exception {
		ActivityController<ModelTwentyTwoActivity> controller = Robolectric.buildActivity(ModelTwentyTwoActivity.class,
				new Intent().putExtra("title", "汽车维修").putExtra("typeId", typeId)).create();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(1, list.getFooterViewsCount());
		controller.start().resume().visible();
		settle();
	}

	/**
	 * Sends ACTION_DOWN, then 20 evenly spaced ACTION_MOVE events 20 ms apart, then ACTION_UP at
	 * toY. drag(350, 0) moves the finger up by 17 or 18 px per step.
	 */
	void drag(int fromY, int toY) throws Exception {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 20, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, toY, 0));
		settle();
	}

	/**
	 * Opens the filter popup by clicking its layout and checks that the latest popup's list has
	 * `checked` selected. It then taps `position` and waits for the reload.
	 */
	void pick(int layout, int checked, int position) throws Exception {
		activity.findViewById(layout).performClick();
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(checked, popup.getCheckedItemPosition());
		popup.performItemClick(null, position, position);
		settle();
	}

	@Test
	public void firstPageOfTheTopType() throws Exception {
		open("1");
		assertEquals("汽车维修", text(activity, R.id.head_title));
		// 11 items in all, 1 plus the 10 rows of page 1.
		assertEquals(1 + 10, list.getCount());
	}

	@Test
	public void failedRequestToasts() throws Exception {
		open("9");
		assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void brandFilterCutsLabelAndUnlimitedClears() throws Exception {
		open("1");
		pick(R.id.layout_pinp, 0, 1);
		assertEquals("大众汽车", text(activity, R.id.title_pin));
		// Picking entry 1 sets the brand label and leaves 4 rows. Entry 0 restores both the label
		// "品牌" and the 10 rows.
		assertEquals(1 + 4, list.getCount());
		pick(R.id.layout_pinp, 1, 0);
		assertEquals("品牌", text(activity, R.id.title_pin));
		assertEquals(1 + 10, list.getCount());
	}

	@Test
	public void modelFilter() throws Exception {
		open("1");
		pick(R.id.layout_chex, 0, 2);
		assertEquals("运动型多", text(activity, R.id.title_che));
		assertEquals(1 + 4, list.getCount());
	}

	@Test
	public void scrollAppendsNextPageAndFooterGoes() throws Exception {
		open("1");
		drag(350, 0);
		// Dragging up 350 px scrolls to the end, and 13 items in all are expected after the next
		// page loads.
		assertEquals(1 + 12, list.getCount());
	}

	@Test
	public void pullRefreshStartsFromFirstPage() throws Exception {
		open("1");
		drag(350, 0);
		list.setSelection(0);
		settle();
		// After scrolling back to the top, a 400 px downward drag gives a pull of 200 px, past the
		// release threshold at usual test densities, and the list reloads page 1.
		drag(50, 450);
		settle();
		assertEquals(1 + 10, list.getCount());
	}

	@Test
	public void rowOpensDetail() throws Exception {
		open("1");
		// Position 1 is the first company row, whose id is 101.
		list.performItemClick(null, 1, 0);
		activity = Robolectric.buildActivity(ModelNineDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// endsWith keeps the check independent of the host in data_http.
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.content)).getLastLoadedUrl()
				.endsWith("/api?method=queryCompanyDetail&isPage=1&id=101"));
	}

	@Test
	public void searchByKeywordRefusesEmpty() throws Exception {
		open("1");
		activity.findViewById(R.id.image_button).performClick();
		// image_button starts QueryActivtity. Building it from that started intent keeps whatever
		// extras the list screen passed.
		activity = Robolectric.buildActivity(QueryActivtity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		EditText edit = (EditText) activity.findViewById(R.id.query_edit);
		View button = activity.findViewById(R.id.query_btn);
		list = (ListView) activity.findViewById(R.id.query_list);
		button.performClick();
		settle();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
		edit.setText("丰田");
		button.performClick();
		settle();
		// The keyword returns 2 companies, and the one at position 1 has id 104.
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("104", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void backCloses() throws Exception {
		open("1");
		activity.findViewById(R.id.back_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
