/*
 * Shows a worker's reviews from a "get_reviews" broadcast. A non-empty list goes to the adapter's
 * filterReviews and hides the "no review" view. A null or empty list shows that view and leaves
 * the adapter as it was.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;

class WorkerReviewReceiver extends BroadcastReceiver {
    final WorkerReviewActivity activity;

    WorkerReviewReceiver(WorkerReviewActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("get_reviews")) {
            Bundle extras = intent.getExtras();
            // Without extras nothing changes, neither the stored list nor either view.
            if (extras != null) {
                this.activity.listmyreviews = (List) extras
                        .getSerializable("reviews");
                // The stored list is replaced before the check, so an empty answer also clears the
                // activity's earlier reviews.
                if (this.activity.listmyreviews == null
                        || this.activity.listmyreviews.size() == 0) {
                    this.activity.noreview.setVisibility(View.VISIBLE);
                } else {
                    this.activity.noreview.setVisibility(View.GONE);
                    this.activity.reviewAdapter.filterReviews(this.activity.listmyreviews);
                }
            }
        }
    }
}
