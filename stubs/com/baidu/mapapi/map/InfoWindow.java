// Stand-in for the Baidu map SDK's InfoWindow: a window shown above a map position, with a click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor descriptor;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor descriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.descriptor = descriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    /** Test hook: the image of the window (its view via getView()). */
    public BitmapDescriptor getBitmapDescriptor() {
        return descriptor;
    }

    /** Test hook: the position the window is shown at. */
    public LatLng getPosition() {
        return position;
    }

    /** Test hook: the window's click listener. */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return listener;
    }
}
