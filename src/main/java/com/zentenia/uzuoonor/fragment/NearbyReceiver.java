/*
 * Receives nearby search results and filter choices for the map. For get_nearby it clears the old
 * markers, stops location updates and stores the new marks. It then adds a marker for each usable
 * mark and closes the loading dialog. For map_mark_screen it passes the chosen type, role id and
 * craft ids to applyMarkScreen.
 */
package com.zentenia.uzuoonor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentenia.cloudservice.pojo.enums.NearbyType;

import java.util.ArrayList;

class NearbyReceiver extends BroadcastReceiver {
    
    final MapFragment mapFragment;

    NearbyReceiver(MapFragment mapFragment) { this.mapFragment = mapFragment;}

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("get_nearby".equals(intent.getAction())) {
            mapFragment.clearMarkers();
            mapFragment.locationClient.stop();
            final Bundle bd = intent.getExtras();
            mapFragment.mapMarks = (ArrayList) (bd.getSerializable("nearby"));
            if (mapFragment.mapMarks != null) {
                for (int i = 0; i < mapFragment.mapMarks.size(); i++) {
                    // Marks that are null or have no examples are skipped, because
                    // MarkerClickListener reads the first example of a tapped mark.
                    if(mapFragment.mapMarks.get(i)!=null&&mapFragment.mapMarks.get(i).getExamples().size() >0)
                    mapFragment.addMarker(mapFragment.mapMarks.get(i));
                }
            }
            if (mapFragment.loadingDialog.isShowing()) {
                mapFragment.loadingDialog.dismiss();
            }

        } else if ("map_mark_screen".equals(intent.getAction())) {
            // 筛选页面的结果
            final Bundle bd = intent.getExtras();
            mapFragment.applyMarkScreen((NearbyType) bd.getSerializable("nearbyType"), bd.getString("roleId"),
                    bd.getStringArrayList("craftIds"));
        }
    }

}
