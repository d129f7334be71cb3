/*
 * Fills the reviews list when a reviews broadcast arrives. The no-reviews view is hidden when
 * there is at least one review.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class MyEvaluationReceiver extends BroadcastReceiver {
    final MyEvaluationActivity activity;

    MyEvaluationReceiver(MyEvaluationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("get_reviews")){
            Bundle data = intent.getExtras();
            // A broadcast without extras changes nothing on screen.
            if(null != data){
                ArrayList reviewsList = (ArrayList) data.getSerializable("reviews");
                // A missing or empty list only shows the no-reviews view. The adapter is not
                // called, so it keeps what it had.
                if(null != reviewsList && reviewsList.size() > 0){
                    activity.myEvaluationAdapter.setReviews(reviewsList);
                    activity.no_reviews.setVisibility(View.GONE);
                }else{
                    activity.no_reviews.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
