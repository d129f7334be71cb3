/*
 * Task that makes the home page's map frame INVISIBLE, so the frame keeps its layout space.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

class HomePageHideRunnable implements Runnable {
    final HomePageActivity activity;

    HomePageHideRunnable(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.homeFrameMapView.setVisibility(View.INVISIBLE);
    }
}
