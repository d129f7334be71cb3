/*
 * Applies each location fix to the map. It shows the user's position, stores the coordinates in
 * the fragment and centers the map there, then reloads nearby marks at the map's current zoom.
 */
package com.zentenia.uzuoonor.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

class MapLocationListener implements BDLocationListener {
    
    final MapFragment mapFragment;
    
    MapLocationListener(MapFragment mapFragment) { super(); this.mapFragment = mapFragment;}

    @Override
    public void onReceiveLocation(BDLocation location) {
        // map view 销毁后不在处理新接收的位置
        if (location == null || mapFragment.mapView == null)
            return;
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mapFragment.baiduMap.setMyLocationData(locData);
        // These stored coordinates become the reference point that MapStatusListener measures
        // later pans against.
        mapFragment.longitude = location.getLongitude();
        mapFragment.latitude = location.getLatitude();
        mapFragment.moveToLocation(location.getLatitude(), location.getLongitude());
        float mapLevel = mapFragment.baiduMap.getMapStatus().zoom;
        mapFragment.refreshNearby(mapLevel);
    }


}
