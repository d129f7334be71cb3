/*
 * Click listener attached to each review row's reply button. Its onClick body is empty, so taps
 * have no effect.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

class ReviewReplyClickListener implements View.OnClickListener {
    final WorkerReviewAdapter adapter;

    ReviewReplyClickListener(WorkerReviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
