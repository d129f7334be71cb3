/*
 * Handles location fixes for the house search screen. Each fix stores the address string and
 * coordinates on the activity. An unusable fix shows the error view. Any other fix hides that
 * view, raises the shared loading dialog and starts a nearby search from page 0. The search result
 * listener later dismisses the same dialog.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

class SearchHouseLocationListener implements BDLocationListener {
    final SearchHouseActivity activity;

    SearchHouseLocationListener(SearchHouseActivity activity) {
        this.activity = activity;
    }

    public void onReceiveLocation(BDLocation location) {
        // A null location is ignored, which leaves the dialog and error view as they were.
        if (location != null) {
            new MyLocationData.Builder().accuracy(location.getRadius()).direction(100.0f).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            this.activity.addrstr = location.getAddrStr();
            System.out.println(this.activity.addrstr + "");
            // x holds the longitude and y the latitude, the order the comparison below relies on.
            this.activity.x = location.getLongitude();
            this.activity.y = location.getLatitude();
            // equal coordinates mean the location could not be determined
            if (this.activity.x.equals(this.activity.y)) {
                // The dialog is closed on failure so the error view is not hidden behind it.
                if (this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                this.activity.location_error_view.setVisibility(View.VISIBLE);
                return;
            }
            this.activity.location_error_view.setVisibility(View.GONE);
            // The dialog stays up until the result listener dismisses it.
            if (!this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.show();
            }
            this.activity.searchNearby(0);
        }
    }
}
