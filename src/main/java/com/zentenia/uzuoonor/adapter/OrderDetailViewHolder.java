/*
 * Caches the name text, status text and position icon of one order-item row for
 * OrderDetailAdapter.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderDetailViewHolder {

    final OrderDetailAdapter adapter;

    TextView nameText;
    TextView statusText;
    ImageView positionImage;

    OrderDetailViewHolder(OrderDetailAdapter adapter) {
        this.adapter = adapter;
    }

}
