/*
 * Lets the user pick a housing estate through Baidu POI search and hands the pick back to the
 * caller. On start it requests a location fix with a loading dialog. An empty search box searches
 * around the fix, and typed text searches the current city by keyword. Results and the fix are
 * handled by listener objects built with this activity. A tapped entry is put into an Intent, and
 * that Intent is passed with a reverse-geocode request to a geocoder listener.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.component.LoadingDialog;

import java.util.ArrayList;

/**
 * @ClassName: SearchHouseActivity
 * @Description: 搜索小区界面
 */
public class SearchHouseActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText search_house_edittext;
	private ListView listView;
	private PoiSearch poiSearch;

	SearchHouseAdapter searchHouseAdapter;

	// 经纬度 (x 为经度, y 为纬度)
	Double x, y;
	String addrstr;
	int totalPage;

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every edit, and each call restarts from page 0.
		if (search_house_edittext.getText().toString().length() == 0) {
			searchNearby(0);
		} else {
			searchInCity(0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/*
	 * 定位
	 */
	private void startLocation() {
		LocationClientOption option = new LocationClientOption();
		// bd09ll gives Baidu lat/long coordinates; the scan span asks for a new fix every 10
		// minutes.
		option.setCoorType("bd09ll");
		option.setScanSpan(10 * 60 * 1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		locationClient.setLocOption(option);
		if (!loadingDialog.isShowing())
			loadingDialog.show();
		locationClient.start();
	}

	/**
	 * 在当前城市搜索的方法
	 * 
	 * @param page
	 */
	private void searchInCity(int page) {
		PoiCitySearchOption sInCityOption = new PoiCitySearchOption();
		// With no known city the search falls back to a fixed default, which is also stored back
		// into the app-wide field.
		if (TextUtils.isEmpty(UzuooNormalApp.currentCity)) {
			UzuooNormalApp.currentCity = "成都";
		}
		sInCityOption.city(UzuooNormalApp.currentCity);
		sInCityOption.keyword(search_house_edittext.getText().toString());
		// Both search modes fetch 35 results per page.
		sInCityOption.pageCapacity(35);
		sInCityOption.pageNum(page);
		poiSearch.searchInCity(sInCityOption);
	}

	/**
	 * 根据定位信息的poi搜索
	 * 
	 * @param page
	 */
	// 初始页码为第0页
	final void searchNearby(int page) {
		// Before the first location fix there is nothing to search near; the fix starts the search.
		if (x == null || y == null) {
			return;
		}
		PoiNearbySearchOption nearbyOption = new PoiNearbySearchOption();
		// LatLng takes latitude first, so y goes before x.
		nearbyOption.location(new LatLng(y, x));
		nearbyOption.keyword("小区");
		// Looks for housing estates within 1000 metres of the fix.
		nearbyOption.radius(1000);
		nearbyOption.pageCapacity(35);
		nearbyOption.pageNum(page);
		poiSearch.searchNearby(nearbyOption);
	}

	@Override
	public void initData() {
		setContentView(R.layout.act_nor_search_house);
		// The client and the dialog must exist before startLocation, which uses both.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(myListener); // 注册监听函数
		loadingDialog = new LoadingDialog(this);
		startLocation();
		// 初始化搜索模块
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
		searchHouseAdapter = new SearchHouseAdapter(SearchHouseActivity.this);
	}

	@Override
	public void initView() {
		search_house_edittext = (EditText) this.findViewById(R.id.search_house_edittext);
		search_house_edittext.addTextChangedListener(this);

		listView = (ListView) findViewById(R.id.search_house_listview);
		listView.setAdapter(searchHouseAdapter);
		listView.setOnItemClickListener(this);

		location_error_view = (TextView) findViewById(R.id.location_error_view);
		location_error_view.setOnClickListener(this);

		findViewById(R.id.search_house_return).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_house_return:
			finish();
			break;
		case R.id.location_error_view:
			loadingDialog.show();
			startLocation();
			break;
		default:
			break;
		}
	}

	ArrayList<PoiInfo> list;
	TextView location_error_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止定位
		locationClient.stop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent();
		// The entry is looked up by the row id, and its name, address and coordinates go into the
		// reply.
		intent.putExtra("address", list.get((int) id).address);
		intent.putExtra("house_name", list.get((int) id).name);
		intent.putExtra("latitude", list.get((int) id).location.latitude);
		intent.putExtra("longitude", list.get((int) id).location.longitude);
		// 地址反编码
		GeoCoder mSearch = GeoCoder.newInstance();
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(list.get((int) id).location));
		mSearch.setOnGetGeoCodeResultListener(new SearchHouseGeoCoderListener(this, intent, mSearch));

	}

	LoadingDialog loadingDialog;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public LocationClient locationClient = null;
	/**
	 * Both listeners are built with this activity so that their callbacks can reach its fields.
	 */
	private BDLocationListener myListener = new SearchHouseLocationListener(this);
	
	OnGetPoiSearchResultListener poiSearchListener = new SearchHousePoiListener(this);
}
