/*
 * Single-method callback; loadMore takes no arguments and returns nothing.
 */
package com.zentenia.uzuoonor.component;

public interface LoadMoreListener {
	public void loadMore();
}
