package com.zentenia.uzuoonor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one decoration case row, stored as the row's tag.
 */
class DecorationCaseViewHolder {
	TextView titleView;
	TextView descriptionView;
	TextView timeView;
	TextView priceView;
	ImageView imageView;
	final DecorationCaseAdapter adapter;

	DecorationCaseViewHolder(DecorationCaseAdapter adapter) {
		this.adapter = adapter;
	}
}
