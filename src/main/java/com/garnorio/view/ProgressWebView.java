/*
 * WebView with its own horizontal progress bar along the top. A WebChromeClient set in the
 * constructor moves the bar on each progress change and hides it when loading reaches 100.
 */
package com.garnorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// These are the WebView's absolute layout params, which place the bar at x 0, y 0 with a
		// height of 8 pixels, not dip.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
		addView(progressbar);
		// If a caller sets another WebChromeClient, this one is replaced and the bar stops
		// updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressbar.setProgress(newProgress);
				progressbar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
			}
		});
	}
}
