/*
 * Forwards adapter data events to a HorizontalListView: a change sets its dataChanged flag under
 * the view's lock, invalidation resets the view, and both then redraw and request layout.
 */
package com.zentenia.uzuoonor.component;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {

	final HorizontalListView view;

	HorizontalListViewDataObserver(HorizontalListView listView) {
		this.view = listView;
	}

	@Override
	public void onChanged() {
		synchronized (view) {
			view.dataChanged = true;
		}
		view.invalidate();
		view.requestLayout();
	}

	@Override
	public void onInvalidated() {
		view.reset();
		view.invalidate();
		view.requestLayout();
	}

}
