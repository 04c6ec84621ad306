/*
 * For each unit of the chosen part, inflates a more_item row with the unit's title and icon and
 * appends it to more_id. The row's listener captures that unit's map, so every row opens its own
 * screen. The target class name comes from the unit's activity field and is resolved against this
 * package by AndroidUtil.getIntent.
 */
package com.garnorio.a4b17c13.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.DataApplication;
import com.garnorio.a4b17c13.BaseActivity;
import com.garnorio.a4b17c13.R;
import com.garnorio.util.AndroidUtil;

import java.util.Map;

/** Home: one row per unit of part_value[0], each opening its activity with its title and typeId. */
public class MainActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		((TextView) findViewById(R.id.head_title)).setText(getStr(R.string.app_name));
		final String[] activityInfo = getResources().getStringArray(R.array.activity_info);
		LinearLayout moreId = findViewById(R.id.more_id);
		// part_value[0] picks the part, and getUnitList keeps only the unit_list entries whose
		// first field equals it.
		for (final Map<String, Object> unit : DataApplication.getApp().getUnitList(
				getResources().getIntArray(R.array.part_value)[0], this)) {
			// Passing the parent with attachToRoot false gives the row layout params for moreId.
			// It also returns the row itself, which the cast needs; addView below attaches it.
			TextView txt = (TextView) getLayoutInflater().inflate(R.layout.more_item, moreId, false);
			txt.setText((String) unit.get(activityInfo[1]));
			// A null icon, meaning no drawable matched the unit's name, leaves the row without a
			// left image.
			txt.setCompoundDrawablesWithIntrinsicBounds((Drawable) unit.get(activityInfo[3]), null, null, null);
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// activityInfo[2] holds the class name, [1] the title and [4] the typeId, in
					// the order getUnitList filled them.
					startActivity(AndroidUtil.getIntent(MainActivity.this, (String) unit.get(activityInfo[2]))
							.putExtra("title", (String) unit.get(activityInfo[1]))
							.putExtra("typeId", (String) unit.get(activityInfo[4])));
				}
			});
			moreId.addView(txt);
		}
	}
}
