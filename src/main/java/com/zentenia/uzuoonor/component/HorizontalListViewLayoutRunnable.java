/*
 * Runnable that only asks the held HorizontalListView for a new layout.
 */
package com.zentenia.uzuoonor.component;

class HorizontalListViewLayoutRunnable implements Runnable {

	final HorizontalListView view;

	HorizontalListViewLayoutRunnable(HorizontalListView listView) {
		this.view = listView;
	}

	@Override
	public void run() {
		view.requestLayout();
	}

}
