package com.zentenia.uzuoonor.activity;

import android.view.View;

/**
 * Handles the reply button on each review row, which WorkerReviewAdapter attaches.
 */
class ReviewReplyClickListener implements View.OnClickListener {
    final WorkerReviewAdapter adapter;

    ReviewReplyClickListener(WorkerReviewAdapter adapter2) {
        adapter = adapter2;
    }

    @Override
    public void onClick(View v) {
    }
}
