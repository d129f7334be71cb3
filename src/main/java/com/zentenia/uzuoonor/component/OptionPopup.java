package com.zentenia.uzuoonor.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zentenia.uzuoonor.listener.OnItemSelectedListener;

/**
 * Drop-down list of options bound to an anchor view: a click on the anchor opens the list under
 * it (or closes it), and a click on an option closes it and reports the anchor, the position and
 * the option's text to the listener. The height is a maximum in dp; a shorter list wraps.
 */
public class OptionPopup extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

	private String[] items;
	private View anchorView;
	private OnItemSelectedListener listener;

	public OptionPopup(Context context, String[] items, int width, int height) {
		super(context);
		this.items = items;
		ListView listView = new ListView(context);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(0xFFFFFFFF);
		setContentView(listView);
		setWidth(width);

		int maxHeight = (int) (height * context.getResources().getDisplayMetrics().density);
		int listHeight = 0;
		if (items.length > 0) {
			View row = adapter.getView(0, null, listView);
			row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			listHeight = row.getMeasuredHeight() * items.length;
		}
		setHeight(listHeight < maxHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : maxHeight);

		setFocusable(true);
		setOutsideTouchable(true);
		// A background is needed for a touch outside to close the popup.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
		anchorView.setOnClickListener(this);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		if (isShowing()) {
			dismiss();
		} else {
			showAsDropDown(anchorView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (listener != null) {
			listener.onItemSelected(anchorView, position, items[position]);
		}
	}
}
