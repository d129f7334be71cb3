package com.zentenia.uzuoonor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one merchandise row, stored as the row's tag.
 */
class MerchandiseViewHolder {
	TextView titleView;
	TextView descriptionView;
	TextView timeView;
	TextView priceView;
	ImageView imageView;
	final MerchandiseAdapter adapter;

	MerchandiseViewHolder(MerchandiseAdapter adapter) {
		this.adapter = adapter;
	}
}
