/*
 * When run, hides CityActivity's overlay text with GONE, so it takes no layout space. It keeps no
 * state beyond the activity reference.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

class CityOverlayHideRunnable implements Runnable {

  CityOverlayHideRunnable(final CityActivity activity) {
    this.activity = activity;
  }

  private final CityActivity activity;

  @Override
  public void run() {
    activity.overlayText.setVisibility(View.GONE);
  }

}
