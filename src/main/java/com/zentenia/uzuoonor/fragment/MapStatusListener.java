/*
 * Reloads nearby marks when the user finishes moving the map, but only if the new center is far
 * enough from the last reference point.
 */
package com.zentenia.uzuoonor.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    
    final MapFragment mapFragment;
    
    MapStatusListener(MapFragment mapFragment) { this.mapFragment = mapFragment;}

    @Override
    public void onMapStatusChange(MapStatus status) {}

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // 计算和上次比较最大距离微移动
        LatLng center = status.target;
        final double longitudeOffset = mapFragment.longitude - center.longitude;
        final double latitudeOffset = mapFragment.latitude - center.latitude;
        // The threshold is 0.02 degrees on either axis. With a stored latitude of 30.00, a center
        // at 30.015 is ignored and one at 30.025 triggers a refresh. The reference moves only on a
        // refresh, so small pans add up until they pass 0.02.
        if (Math.abs(longitudeOffset) > 2 * 0.01 || Math.abs(latitudeOffset) > 2 * 0.01
                ) {
            mapFragment.longitude = center.longitude;
            mapFragment.latitude = center.latitude;
            mapFragment.refreshNearby(status.zoom);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {}

}
