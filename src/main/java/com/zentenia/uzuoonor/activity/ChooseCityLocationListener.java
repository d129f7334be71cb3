/*
 * Receives a location fix for the city chooser. It strips a trailing 市 from the reported city name
 * and searches every province's cities in UzuooNormalApp for a matching name. A match becomes the
 * activity's city and is shown in the current-location row. After any non-null fix, the location
 * client is stopped.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.City;

import java.util.List;

class ChooseCityLocationListener implements BDLocationListener {

	final ChooseCityActivity activity;
	
	ChooseCityLocationListener(ChooseCityActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null)
			return;
		new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude())
				.build();
		String locationCity = location.getCity();
		// A name ending in 市 loses that last character before matching, so only the shorter form
		// is compared against the stored city names.
		if(locationCity!=null&&locationCity.length()>=1&&locationCity.substring(locationCity.length()-1).equals("市")){
			locationCity=locationCity.substring(0,locationCity.length()-1);
		}
	    System.out.println(locationCity + "");
		if(UzuooNormalApp.provinces!=null&&UzuooNormalApp.provinces.size()!=0&&locationCity!=null){
			for(int i=0;i<UzuooNormalApp.provinces.size();i++){
				List<City> cities=UzuooNormalApp.provinces.get(i).getCities();
				if(cities!=null&&cities.size()>=1){
					// The loop does not stop at a match, so if several cities share the name, the
					// last one found wins.
					for (City city : cities) {
						if(locationCity.equals(city.getName())){
							activity.city=city;
							activity.current_location_layout.setVisibility(View.VISIBLE);
							activity.current_location_text.setText(locationCity);
						}
					}
				}
			}
		}
		// A null location returns early above and never reaches this stop call.
		activity.locationClient.stop();
	}
}
