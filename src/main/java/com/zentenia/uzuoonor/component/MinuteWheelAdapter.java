/*
 * Supplies two-digit minute strings to a wheel, mapping each index modulo the list size, so 6030 %
 * 60 = 30 shows "30"; an empty list would make the modulo divide by zero.
 */
package com.zentenia.uzuoonor.component;

import android.view.View;
import android.view.ViewGroup;
import android.wheel.test.a.b;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;

import java.util.List;

class MinuteWheelAdapter extends b {

	private List<String> items;
	private int itemCount;
	final WheelDateDialog owner;

	public MinuteWheelAdapter(WheelDateDialog dialog, List items) {
		super(dialog.activity, R.layout.wheel_view_layout, 0);
		this.owner = dialog;
		this.items = items;
		// The size is captured once, so a list that later grows or shrinks is read with the old
		// count.
		itemCount = items.size();
	}

	@Override
	public int a() {
		return Integer.MAX_VALUE;
	}

	@Override
	public View a(int index, View convertView, ViewGroup parent) {
		View view = super.a(index, convertView, parent);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(items.get(index % itemCount));
		return view;
	}

	@Override
	protected CharSequence a(int index) {
		return items.get(index % itemCount);
	}

}
