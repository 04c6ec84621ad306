/*
 * Popup that shows the items as a single-choice list with checkedPos already checked, and hands
 * taps to the caller's listener. It is full width, takes the given height and takes focus. Each
 * item map must hold its label under "itemText", the only key the adapter binds.
 */
package com.garnorio.a4b17c13.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaPopupWindow extends PopupWindow {
	public AreaPopupWindow(Activity context, List<Map<String, Object>> items,
			AdapterView.OnItemClickListener itemsOnClick, int height, int checkedPos) {
		super(context);
		ListView listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A null item list becomes an empty list, so the popup still opens, just with no rows.
		listView.setAdapter(new SimpleAdapter(context, items == null ? new ArrayList<Map<String, Object>>() : items,
				android.R.layout.simple_list_item_single_choice, new String[] { "itemText" },
				new int[] { android.R.id.text1 }));
		listView.setItemChecked(checkedPos, true);
		listView.setOnItemClickListener(itemsOnClick);
		setContentView(listView);
		setWidth(ListView.LayoutParams.MATCH_PARENT);
		setHeight(height);
		// Being focusable with a background drawable set lets the back key or a tap outside
		// dismiss the popup.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
}
