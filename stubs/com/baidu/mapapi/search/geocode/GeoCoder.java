// Stand-in for the Baidu search SDK's GeoCoder (a geocoding server): reverse-geocodes a position to the city and
// district of the nearest place in com/baidu/places.json (see core.Places). The result reaches the listener set at
// delivery time, asynchronously on the main looper; nothing is delivered after destroy().
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        Places.Place nearest = null;
        for (Places.Place place : Places.load()) {
            if (nearest == null || Places.distance(option.location, place.poi.location)
                    < Places.distance(option.location, nearest.poi.location)) {
                nearest = place;
            }
        }
        final ReverseGeoCodeResult result;
        if (nearest == null) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.city = nearest.poi.city;
            detail.district = nearest.district;
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, detail);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
