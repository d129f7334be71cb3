/*
 * Opens the detail screen for a map mark when its info window is tapped. The screen is chosen by
 * the type string of the example that MarkerClickListener passed in. Decoration cases, workers,
 * merchants and merchant cases each go to their own launcher.
 */
package com.zentenia.uzuoonor.fragment;

import com.baidu.mapapi.map.InfoWindow;
import com.zentenia.cloudservice.pojo.enums.NearbyType;
import com.zentenia.uzuoonor.activity.ActivityLauncher;
import com.zentenia.uzuoonor.pojo.MapMark;
import com.zentenia.uzuoonor.pojo.MapMarkExample;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    
    final MarkerClickListener markerClickListener;
    final MapMarkExample example;
    final MapMark mark;
    

    InfoWindowClickListener(MarkerClickListener markerClickListener, MapMarkExample example, MapMark mark) {
        super();
        this.markerClickListener = markerClickListener;
        this.example = example;
        this.mark = mark;
    }


    @Override
    public void onInfoWindowClick() {
        // The type is compared against each NearbyType description in turn; a type matching none
        // of them launches nothing, but the info window is still hidden afterwards.
        if (example.getType().equals(NearbyType.DECORATIONCASES.GetDes())) {
            ActivityLauncher.launchNearbyCase(markerClickListener.mapFragment.getActivity(),
                    mark);
        } else if (NearbyType.WORKERS.GetDes().equals(example.getType())) {
            ActivityLauncher.launchNearbyWorker(markerClickListener.mapFragment.getActivity(),
                    mark);
        } else if (NearbyType.MERCHANTS.GetDes().equals(example.getType())) {
            ActivityLauncher.launchNearbyMerchants(markerClickListener.mapFragment.getActivity(),
                    mark);
        } else if (NearbyType.MERCHANTS_DECORATIONCASES.GetDes().equals(
                example.getType())) {
            ActivityLauncher.launchNearbyMerchantsCase(markerClickListener.mapFragment.getActivity(),
                    mark);
        }

        // 隐藏信息窗
        markerClickListener.mapFragment.baiduMap.hideInfoWindow();
    }

}
