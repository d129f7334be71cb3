/*
 * Shows a city picker. onCreate gathers every province's cities from the app-wide province list
 * into cityList and routes clicks on the title, the return button and the current-location row to
 * onClick. initData starts a repeating location client, registers a listener that was created with
 * this activity, and asks the cloud service for city recommendations keyed by the current city's
 * id. Picking the current-location row stores that city as the app's current city and in the cache
 * under "city" and "cityid", then closes the screen. onDestroy stops the location client.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.City;
import com.zentenia.uzuoonor.util.JobLookup;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity implements
		OnClickListener {
	private ListView listView;
	private TextView choosecity_title;


	/**
	 * Filled once in onCreate; it stays empty when UzuooNormalApp.provinces is null or empty.
	 */
	List<City> cityList = new ArrayList<City>();
	CityListAdapter cityAdapter;

    public LocationClient locationClient = null;
    /**
     * The listener is built with a reference to this activity and is registered on the location
     * client in initData.
     */
    private BDLocationListener myListener = new ChooseCityLocationListener(this);

    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // The scan span is in milliseconds: 10 * 60 * 1000 = 600000, so one location request every
        // ten minutes while the client runs.
        option.setScanSpan(10 * 60 * 1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        locationClient.setLocOption(option);

        // Options are applied before start so that the first request already uses them.
        locationClient.start();
    }


	@Override
	public void initData() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(myListener);

        startLocation();

        // The city id comes from looking up the current city's name; the return value of this call
        // is not used here.
        CloudServiceClient.peekInstance().getCityRecommendation(JobLookup.getCityIdByName(UzuooNormalApp.currentCity));

	}

	@Override
	public void initView() {
	}

    View current_location_layout;
    TextView current_location_text;
    City city;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choosecity_return:
			finish();
			break;
		case R.id.choosecity_title: // 按字母或搜索选择城市
			// The searchable, letter-indexed picker replaces this screen, so going back from it
			// skips this one.
			startActivity(new Intent(this, CityActivity.class));
			finish();
			break;
        case R.id.current_location_layout:
            // Updates the in-memory current city and the cached "city"/"cityid" pair together, the
            // same way CityActivity.chooseCity does.
            UzuooNormalApp.currentCity = city.getName();
            CacheManager.getInstance().putString("city", city.getName());
            CacheManager.getInstance().putString("cityid", city.getId());

            finish();
            finish();
            break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nor_choose_city);
        listView = (ListView) this.findViewById(R.id.act_pro_choose_city_listview);

        choosecity_title = (TextView) this.findViewById(R.id.choosecity_title);
        choosecity_title.setOnClickListener(this);

        current_location_layout = this.findViewById(R.id.current_location_layout);
        current_location_text = (TextView) this.findViewById(R.id.current_location_text);

        current_location_layout.setOnClickListener(this);


        // The loop appends each province's cities in province order, so the list is grouped by
        // province.
        if(UzuooNormalApp.provinces!=null&&UzuooNormalApp.provinces.size() != 0){
			for(int i = 0; i< UzuooNormalApp.provinces.size(); i++){
				cityList.addAll(UzuooNormalApp.provinces.get(i).getCities());
			}
		}
		System.out.println("***citylist" +  cityList.size());
		cityAdapter = new CityListAdapter(this);
		listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(new CityPickItemClickListener(this));

		this.findViewById(R.id.choosecity_return)
				.setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ten-minute requests that startLocation began.
		locationClient.stop();
	}
}
