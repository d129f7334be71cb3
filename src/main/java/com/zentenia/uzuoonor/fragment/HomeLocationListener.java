/*
 * Handles a location fix for the home page. It takes the reported city name and makes it the app's
 * current city, but only if no city was cached and the name appears in the loaded province list.
 * It then stops the location client and shows the current city. If a current city is set, it
 * requests that city's recommendations plus its top and bottom advertisements.
 */
package com.zentenia.uzuoonor.fragment;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.City;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.StringUtils;

import java.util.List;

class HomeLocationListener implements BDLocationListener {
	
	final HomePageFragment fragment;
	
	HomeLocationListener(HomePageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
	    if (location == null)
	        return;
	    MyLocationData locData = new MyLocationData.Builder()
	    .accuracy(location.getRadius())
	    .direction(100).latitude(location.getLatitude())
	    .longitude(location.getLongitude()).build();

	    // 初始化定位city
	    String city = location.getCity();
	    // A trailing 市 is removed so the name can match the city list, so a six-character name
	    // ending in 市 keeps its first five characters; the length check keeps an empty name away
	    // from substring(-1).
	    if (city != null && city.length() >= 1 && city.substring(city.length() - 1).equals("市")) {
	    	city = city.substring(0, city.length() - 1);
	    }
	    System.out.println("" + city);
	    // 设置地址
	    if (UzuooNormalApp.provinces != null && UzuooNormalApp.provinces.size() != 0) {
	    	// 之前没有选择城市，则用定位点城市作为当前所在城市
	      if (city != null && TextUtils.isEmpty(CacheManager.getInstance().getString("city"))) {
	        // Every province and city is scanned with no early exit, so if several cities share
	        // the name, the last one found becomes current.
	        for (int i = 0; i < UzuooNormalApp.provinces.size(); i++) {
	          List<City> cities = UzuooNormalApp.provinces.get(i).getCities();
	          if (cities != null && cities.size() >= 1) {
	              for (City candidate : cities) {
	              if (city.equals(candidate.getName())) {
	                UzuooNormalApp.currentCity = candidate.getName();
	              }
	            }
	          }
	        }
	      }
	    }
	    // The client is stopped even when no city matched, and the three requests all use the city
	    // id looked up from the same current name.
	    fragment.locationClient.stop();
	    fragment.cityView.setText(UzuooNormalApp.currentCity);
	    if (StringUtils.isNotEmpty(UzuooNormalApp.currentCity)) {
	      CloudServiceClient.peekInstance().getCityRecommendation(JobLookup.getCityIdByName(UzuooNormalApp.currentCity));
        CloudServiceClient.peekInstance().getCityAdvertisement(JobLookup.getCityIdByName(UzuooNormalApp.currentCity), "top");
        CloudServiceClient.peekInstance().getCityAdvertisement(JobLookup.getCityIdByName(UzuooNormalApp.currentCity), "bottom");
	    }
	  }
	
}
