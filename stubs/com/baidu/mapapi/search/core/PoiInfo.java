// Stand-in for the Baidu search SDK's PoiInfo: one place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE { POINT }

    public String name;
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type;
}
