/*
 * Caches the seven views of one review row so ReviewAdapter.getView looks them up once per
 * inflated view and then reuses them.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ReviewHolder {
    final ReviewAdapter adapter;

    TextView workerName;
    TextView reviewAddress;
    TextView itemName;
    TextView reviewScore;
    TextView reviewComment;
    TextView reviewTime;
    ImageView scoreImage;
    ReviewHolder(ReviewAdapter adapter) {
        this.adapter = adapter;
    }
}
