package com.zentenia.uzuoonor.component.zoom;

/**
 * Told the position of the item that was clicked.
 */
public interface OnZoomItemClickListener {
	public void onItemClick(int position);
}
