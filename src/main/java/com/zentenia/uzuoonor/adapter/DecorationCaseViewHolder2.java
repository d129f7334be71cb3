package com.zentenia.uzuoonor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 装修案例列表视图项ViewHolder
 */

class DecorationCaseViewHolder2 {
    /**
     * Views of one decoration case list row, reused when the row is recycled.
     */
    final DecorationCaseAdapter2 adapter;
    TextView titleView;
    TextView descriptionView;
    TextView timeView;
    ImageView imageView;

    DecorationCaseViewHolder2(DecorationCaseAdapter2 adapter) {
        this.adapter = adapter;
    }
}
