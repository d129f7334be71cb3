/*
 * Restarts locating on the map fragment each time the attached button is clicked.
 */
package com.zentenia.uzuoonor.fragment;

import android.view.View;

class MapButtonClickListener implements View.OnClickListener {

    final private MapFragment mapFragment;

    MapButtonClickListener(MapFragment mapFragment) { this.mapFragment = mapFragment; }

    @Override
    public void onClick(View v) {
        mapFragment.startLocating();
    }

}
