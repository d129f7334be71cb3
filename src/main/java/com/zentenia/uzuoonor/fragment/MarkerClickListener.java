/*
 * Shows an info window above a tapped map marker. It reads the MapMark stored in the marker's
 * extra bundle and builds a two-line layout in code. The title shows the mark's property, and the
 * subtitle shows its count worded by the type of the first example. The layout is turned into a
 * bitmap and opened at the marker's position. The window's click listener gets the same mark and
 * example, so it can open the matching detail screen.
 */
package com.zentenia.uzuoonor.fragment;

import android.graphics.Point;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zentenia.cloudservice.pojo.enums.NearbyType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.MapMark;
import com.zentenia.uzuoonor.pojo.MapMarkExample;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    
    final MapFragment mapFragment;
    
    MarkerClickListener(MapFragment mapFragment) { this.mapFragment = mapFragment;}

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // 拿到传过来的信息
        MapMark mark = (MapMark) (marker.getExtraInfo().getSerializable("mapMark"));
        // Only the first example's type decides the wording; NearbyReceiver adds markers only for
        // marks with at least one example, so get(0) finds an element for those markers.
        MapMarkExample example = mark.getExamples().get(0);
        // 生成一个布局用于在地图中显示InfoWindow
        LinearLayout.LayoutParams textViewLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(mapFragment.getActivity());
        linearLayout.setLayoutParams(textViewLayoutParam);
        linearLayout.setPadding(20, 0, 0, 60);
        linearLayout.setBackgroundColor(mapFragment.getResources().getColor(R.color.transparent));
        // The same params object is handed to the inner layout just below, so these margins are in
        // place before that second use.
        textViewLayoutParam.setMargins(5, 5, 5, 5);
        LinearLayout linearLayoutText = new LinearLayout(mapFragment.getActivity());
        linearLayoutText.setLayoutParams(textViewLayoutParam);
        linearLayoutText.setBackgroundResource( R.drawable.bg_gray_retangle_d);
        linearLayoutText.setOrientation(LinearLayout.VERTICAL);
        // 创建title
        TextView title = new TextView(mapFragment.getActivity().getApplicationContext());
        title.setBackgroundResource(R.color.white);
        title.setPadding(10, 10, 30, 0);
        title.setTextSize(15);
        title.setTextColor(mapFragment.getActivity().getResources().getColor(R.color.orange1));
        // 创建subTitle
        TextView subtitle = new TextView(mapFragment.getActivity().getApplicationContext());
        subtitle.setBackgroundResource(R.color.white);
        subtitle.setPadding(10, 5, 30, 10);
        subtitle.setTextSize(12);
        subtitle.setTextColor(mapFragment.getActivity().getResources().getColor(
                R.color.gray4));
        linearLayoutText.addView(title);
        linearLayoutText.addView(subtitle);
        linearLayout.addView(linearLayoutText);
        
        
        // For example, a workers mark with count 3 gets the subtitle 有3个工友; a type matching none
        // of the four leaves both texts empty.
        if (example.getType().equals(NearbyType.DECORATIONCASES.GetDes())) {
            title.setText(mark.getProperty());
            subtitle.setText("有" + mark.getCount() + "个施工案例");
        } else if (NearbyType.WORKERS.GetDes().equals(example.getType())) {
            title.setText(mark.getProperty());
            subtitle.setText("有" + mark.getCount() + "个工友");
        } else if (NearbyType.MERCHANTS_DECORATIONCASES.GetDes().equals(
                example.getType())) {
            title.setText(mark.getProperty());
            subtitle.setText("有" + mark.getCount() + "个商家案例");
        } else if (NearbyType.MERCHANTS.GetDes().equals(example.getType())) {
            title.setText(mark.getProperty());
            subtitle.setText("有" + mark.getCount() + "个商家");
        }
        // 将布局转化为BitmapDescriptor对象
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(linearLayout);
        // 生成一个InfoWindow
        LatLng ll = marker.getPosition(); // Marker 的经纬度

        // Converting the marker position to a screen point and back gives the map position the
        // window is anchored to, on the same spot as the marker.
        Point pp = mapFragment.baiduMap.getProjection().toScreenLocation(ll); // 将经纬度转换为一个相对地图的点
        
        LatLng llInfo = mapFragment.baiduMap.getProjection().fromScreenLocation(pp);


        InfoWindow.OnInfoWindowClickListener listener = new InfoWindowClickListener(this, example, mark);
        // Each marker tap replaces the fragment's stored info window with a new one built for this
        // mark.
        mapFragment.infoWindow = new InfoWindow(bitmap, llInfo, 1, listener);
        // 显示InfoWindow
        mapFragment.baiduMap.showInfoWindow(mapFragment.infoWindow);
        return true;
    }

}
