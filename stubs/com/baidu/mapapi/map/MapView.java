// Stand-in for the Baidu map SDK's MapView (the map renderer): a plain FrameLayout that owns one BaiduMap. It draws no
// tiles; the info window shown by BaiduMap.showInfoWindow is added to it as a child view, and tapping that view
// performs the info window click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
