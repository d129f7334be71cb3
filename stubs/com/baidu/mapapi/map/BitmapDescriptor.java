// Stand-in for the Baidu map SDK's BitmapDescriptor: an image for the map, kept as the view or drawable resource it
// was made from (the real one renders it to a bitmap).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final View view;
    final int resourceId;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }

    /** Test hook: the view this image was made from, or null. */
    public View getView() {
        return view;
    }

    /** Test hook: the drawable resource this image was made from, or 0. */
    public int getResourceId() {
        return resourceId;
    }
}
