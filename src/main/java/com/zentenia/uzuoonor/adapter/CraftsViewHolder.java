/*
 * Caches the name and check-mark views of one crafts row, kept as that row's tag.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.TextView;

class CraftsViewHolder {
	TextView nameView;
	TextView checkView;
	final CraftsAdapter adapter;

	CraftsViewHolder(CraftsAdapter adapter) {
		this.adapter = adapter;
	}
}
