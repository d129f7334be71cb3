/*
 * Closes any open info window when the user taps the map, whether on blank map or on a point of
 * interest.
 */
package com.zentenia.uzuoonor.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {

    final MapFragment mapFragment;

    MapClickListener(MapFragment mapFragment) { this.mapFragment = mapFragment;}

    @Override
    public void onMapClick(LatLng point) {
        mapFragment.baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        mapFragment.baiduMap.hideInfoWindow();

        return false;
    }

}
