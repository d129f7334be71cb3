/*
 * Receives the reverse-geocoding result for a chosen place. It adds the district to the caller's
 * result intent, hands the intent back as the activity result, releases the geocoder and closes
 * the search screen.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Intent;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class SearchHouseGeoCoderListener implements OnGetGeoCoderResultListener {
    final SearchHouseActivity activity;
    final Intent intent;
    final GeoCoder geoCoder;

    SearchHouseGeoCoderListener(SearchHouseActivity activity, Intent intent, GeoCoder geoCoder) {
        this.activity = activity;
        this.intent = intent;
        this.geoCoder = geoCoder;
    }

    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A failed look-up has no address detail, and the compound is returned without a district.
        String district = reverseGeoCodeResult.getAddressDetail() == null ? null : reverseGeoCodeResult.getAddressDetail().district;
        this.intent.putExtra("district", district);
        System.out.println("===========区域：" + district);
        // Result code 0 equals Activity.RESULT_CANCELED, so the caller gets the district only
        // through the intent extra.
        this.activity.setResult(0, this.intent);
        // The geocoder passed in is released after its single result, so each instance serves only
        // one look-up.
        this.geoCoder.destroy();
        this.activity.finish();
    }
}
