/*
 * Creates, starts and resumes MainActivity under Robolectric, then prints the text of each row in
 * more_id. Nothing is asserted, so it only shows what the home screen built.
 */
package com.garnorio.a4b17c13;

import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.a4b17c13.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: prints the home rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeExample {
	@Test
	public void start() {
		ViewGroup rows = (ViewGroup) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.more_id);
		for (int i = 0; i < rows.getChildCount(); i++) {
			System.out.println(((TextView) rows.getChildAt(i)).getText());
		}
	}
}
