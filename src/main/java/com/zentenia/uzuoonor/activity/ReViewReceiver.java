/*
 * Shows a review once its reply arrives: the review is stored on the activity and the view is
 * drawn only when one is present.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentenia.uzuoonor.pojo.Review;

class ReViewReceiver extends BroadcastReceiver {
    final ReViewActivity activity;
    ReViewReceiver(ReViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("GET_REVIEW_BY_ID")) {
            Bundle bundle = intent.getExtras();
            // Stored even when null; the extras must not be null here.
            activity.review = (Review)bundle.getSerializable("review");
            if (activity.review != null) {
                activity.ShowView();
            }
        }
    }
}
