/*
 * Turns gestures on a HorizontalListView into scrolling and item callbacks. Down and fling go
 * straight to the view, and a scroll adds its distance to the view's nextX. Taps and long presses
 * find the touched child and report its adapter position.
 */
package com.zentenia.uzuoonor.component;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView view;

	HorizontalListViewGestureListener(HorizontalListView listView) {
		this.view = listView;
	}

	/**
	 * Both sides are in screen coordinates, the raw event position against the child's on-screen
	 * box, so offsets of parent views do not matter.
	 */
	private boolean isTouchInView(MotionEvent event, View child) {
		Rect rect = new Rect();
		int[] location = new int[2];
		child.getLocationOnScreen(location);
		int left = location[0];
		int right = left + child.getWidth();
		int top = location[1];
		int bottom = top + child.getHeight();
		rect.set(left, top, right, bottom);
		return rect.contains((int) event.getRawX(), (int) event.getRawY());
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return view.onDown(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return view.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent event) {
		int childCount = view.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = view.getChildAt(i);
			if (isTouchInView(event, childView)) {
				if (view.onItemLongClickListener != null) {
					// The adapter position is the child index plus leftViewIndex plus one; with
					// leftViewIndex 4, the third child (i = 2) reports position 7.
					view.onItemLongClickListener.onItemLongClick(view, childView, i + 1 + view.leftViewIndex, view.adapter.getItemId(i + (view.leftViewIndex + 1)));
				}
				break;
			}
		}

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// This uses the view's lock, the same one the data observer holds while setting
		// dataChanged.
		synchronized (view) {
			view.nextX += (int) distanceX;
		}
		view.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		for (int i = 0; i < view.getChildCount(); i++) {
			View childView = view.getChildAt(i);
			if (isTouchInView(event, childView)) {
				if (view.onItemClickListener != null) {
					view.onItemClickListener.onItemClick(view, childView, i + 1 + view.leftViewIndex, view.adapter.getItemId(i + 1 + view.leftViewIndex));
				}
				// Only the first touched child is reported, and the selected listener gets the
				// same position after the click listener; the tap counts as handled even when no
				// child was hit.
				if (view.onItemSelectedListener == null)
					break;
				view.onItemSelectedListener.onItemSelected(view, childView, i + 1 + view.leftViewIndex, view.adapter.getItemId(i + 1 + view.leftViewIndex));
				break;
			}
		}

		return true;
	}

}
