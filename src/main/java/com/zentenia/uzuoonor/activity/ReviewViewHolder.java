/*
 * Caches one review row's views for WorkerReviewAdapter to reuse: address, item name, content,
 * score text and icon, time, and reply button.
 */
package com.zentenia.uzuoonor.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ReviewViewHolder {
    final WorkerReviewActivity activity;
    TextView address;
    TextView contentText;
    TextView itemName;
    TextView replyButton;
    TextView scoreText;
    ImageView scoreImage;
    TextView timeText;

    ReviewViewHolder(WorkerReviewActivity activity) {
        this.activity = activity;
    }
}
