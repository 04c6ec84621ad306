/*
 * ACTION_DOWN records startY. Moves at the top of the list set the header height to half the
 * finger travel. Release or cancel either starts a refresh, holding the header at refreshHeight,
 * or collapses it. The caller must call onRefreshComplete after onRefresh, or pulling stays
 * blocked.
 */
package com.garnorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/** ListView with a pull-down header: released past refreshHeight while enabled, it calls the listener. */
public class PullListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	/**
	 * refreshing stays true from the release that triggers onRefresh until onRefreshComplete, and
	 * while it is true no new pull is tracked.
	 */
	private boolean refreshEnabled, refreshing;
	private TextView header;
	private float startY;
	/**
	 * pull is the current header height in pixels; refreshHeight is the height at which a release
	 * refreshes.
	 */
	private int pull, refreshHeight;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dip in pixels. At density 2 that is 120 px, which needs 240 px of finger travel
		// because pull is half the travel.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setPull(0);
		// The header is not selectable, but it takes position 0, so every item's position is one
		// higher than its index in the adapter.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener, boolean enabled) {
		refreshListener = listener;
		refreshEnabled = enabled;
	}

	public void onRefreshComplete() {
		refreshing = false;
		setPull(0);
	}

	private void setPull(int height) {
		pull = height;
		// Shows nothing when collapsed, the refreshing text during a refresh, and otherwise the
		// pull or release hint, depending on whether height has reached refreshHeight.
		header.setText(height == 0 ? "" : refreshing ? "正在刷新…" : height < refreshHeight ? "下拉刷新" : "松开刷新");
		// ListView measures a height of 0 as wrap_content
		header.getLayoutParams().height = Math.max(1, height);
		header.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0) {
				// Halving damps the drag: 300 px down gives a pull of 150. Upward travel clamps to
				// 0.
				setPull((int) Math.max(0, (ev.getY() - startY) / 2));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Without a listener, even a long pull only collapses the header.
			if (refreshEnabled && !refreshing && pull >= refreshHeight && refreshListener != null) {
				refreshing = true;
				setPull(refreshHeight);
				refreshListener.onRefresh();
			} else if (!refreshing) {
				setPull(0);
			}
			break;
		}
		// Every event still reaches ListView, so scrolling and item clicks keep working during a
		// pull.
		return super.onTouchEvent(ev);
	}
}
