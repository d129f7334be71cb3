/*
 * Caches the title, description, time and cover views of one case row for
 * DecorationCaseListAdapter's recycling.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 装修案例列表视图项ViewHolder
 */

class DecorationCaseListViewHolder {
    final DecorationCaseListAdapter adapter;
    TextView titleView;
    TextView descriptionView;
    TextView timeView;
    ImageView imageView;

    DecorationCaseListViewHolder(DecorationCaseListAdapter adapter) {
        this.adapter = adapter;
    }
}
