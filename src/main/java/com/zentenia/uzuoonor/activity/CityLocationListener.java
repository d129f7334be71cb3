/*
 * Handles a Baidu location fix for CityActivity. While the activity's ready flag is set, it clears
 * the flag so that only the first fix counts. It then sets position to 2 and stores the located
 * city with its last character removed, or sets position 3 when no city came back. In both cases
 * it rebinds the adapter so the list redraws for the new state.
 */
package com.zentenia.uzuoonor.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class CityLocationListener implements BDLocationListener {

  public CityLocationListener(final CityActivity activity) {
    this.activity = activity;
  }

  private final CityActivity activity;

  @Override
  public void onReceiveLocation(BDLocation bdLocation) {

    Log.e("info", "city = " + bdLocation.getCity());
    if (activity.ready) {
      activity.ready = false;
      if (bdLocation.getCity() == null) {
        activity.position = 3;
        activity.listView.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();
      } else {
        // 去掉城市名的最后一个字
        activity.currentCity = bdLocation.getCity().substring(0, bdLocation.getCity().length() - 1);
        activity.position = 2;
        activity.listView.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();
      }
    }

  }

}
