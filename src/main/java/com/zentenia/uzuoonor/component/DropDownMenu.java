/*
 * Stacks a white tab strip above a container that takes the rest of the height. setDropDownMenu
 * must run before any tab works, and it fills the container with three layers in index order:
 * content at 0, mask at 1 and popup frame at 2, so the later layers draw over the content.
 * switchTab and toggle share currentTabPosition, which is -1 whenever no menu is open.
 */
package com.zentenia.uzuoonor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of tabs above a content view. A tab opens its menu view over the content, under a dimming
 * mask; the same tab again, or the mask, closes it.
 */
public class DropDownMenu extends LinearLayout {

	private LinearLayout tabMenuView;
	private FrameLayout containerView;
	private FrameLayout popupMenuViews;
	private View maskView;
	/**
	 * -1 means no menu is open; otherwise it is the index of both the open tab and its menu view.
	 */
	private int currentTabPosition = -1;

	public DropDownMenu(Context context) {
		super(context);
		init(context);
	}

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		tabMenuView = new LinearLayout(context);
		tabMenuView.setOrientation(HORIZONTAL);
		tabMenuView.setBackgroundColor(0xFFFFFFFF);
		addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		containerView = new FrameLayout(context);
		// Height 0 with weight 1 lets the container take all the height left under the tab strip.
		addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/**
	 * One tab per text, each opening the menu view at the same index.
	 */
	public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
		tabMenuView.removeAllViews();
		containerView.removeAllViews();
		// 12 dp in pixels, so at density 2.0 the padding is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < tabTexts.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(tabTexts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(0xFF333333);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new DropDownMenuTabListener(this, tab));
			// Width 0 with weight 1 splits the strip equally, so three tabs each get a third of
			// the width.
			tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		// The order of these adds sets the drawing order, since later children of a FrameLayout
		// draw over earlier ones.
		containerView.addView(contentView, 0);

		maskView = new View(getContext());
		maskView.setBackgroundColor(0x88888888);
		maskView.setOnClickListener(new DropDownMenuToggleListener(this));
		maskView.setVisibility(GONE);
		containerView.addView(maskView, 1);

		popupMenuViews = new FrameLayout(getContext());
		popupMenuViews.setVisibility(GONE);
		containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Menu views are matched to tabs by index, so a tab with no menu view at its index opens
		// the mask over an empty popup frame.
		for (int i = 0; i < popupViews.size(); i++) {
			View popupView = popupViews.get(i);
			popupView.setVisibility(GONE);
			popupMenuViews.addView(popupView, i);
		}
		// Calling this again rebuilds the tabs, mask and popup frame, and leaves no menu open.
		currentTabPosition = -1;
	}

	/**
	 * Closes the open menu; nothing happens when none is open.
	 */
	public void toggle() {
		if (currentTabPosition == -1) {
			return;
		}
		setTabSelected(currentTabPosition, false);
		popupMenuViews.setVisibility(GONE);
		maskView.setVisibility(GONE);
		currentTabPosition = -1;
	}

	/**
	 * Opens the given tab's menu, or closes it when it is the open one.
	 */
	void switchTab(TextView tab) {
		int position = tabMenuView.indexOfChild(tab);
		// popupMenuViews is null until setDropDownMenu has run, and indexOfChild gives -1 for a
		// view that is not in the strip.
		if (position == -1 || popupMenuViews == null) {
			return;
		}
		if (position == currentTabPosition) {
			toggle();
			return;
		}
		// Moving straight from one open tab to another only recolours the old tab; the popup frame
		// and mask stay visible and just change which child shows.
		if (currentTabPosition != -1) {
			setTabSelected(currentTabPosition, false);
		}
		for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
			popupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
		}
		popupMenuViews.setVisibility(VISIBLE);
		maskView.setVisibility(VISIBLE);
		setTabSelected(position, true);
		currentTabPosition = position;
	}

	/**
	 * The selected tab turns orange and the others go back to dark grey; the cast holds because
	 * setDropDownMenu puts only TextViews in the strip.
	 */
	private void setTabSelected(int position, boolean selected) {
		((TextView) tabMenuView.getChildAt(position)).setTextColor(selected ? 0xFFFF8A00 : 0xFF333333);
	}
}
