/*
 * Runs the full city picker. The main list is sectioned: four placeholder entries come first,
 * followed by every city from the local city database sorted by pinyin, along with a fixed set of
 * hot cities and up to three recently chosen ones. A second list shows substring matches for the
 * search box. onCreate builds the views, adds a window overlay that briefly shows the current
 * section while the user scrolls, fills the lists and adapters, and then starts location updates.
 * chooseCity updates the app's current city and the cache, records the name in the recent-city
 * table, and closes the screen. The listener, watcher and runnable helpers are each constructed
 * with this activity.
 */
package com.zentenia.uzuoonor.activity;

import android.app.Activity;
import android.app.Service;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.component.MyLetterListView;
import com.zentenia.uzuoonor.database.CityDbHelper;
import com.zentenia.uzuoonor.database.RecentCityDbHelper;
import com.zentenia.uzuoonor.pojo.City;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.PinyinConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityActivity extends Activity implements OnClickListener, OnScrollListener {
	ListView listView;
	ListView searchResultListView;
	BaseAdapter adapter;
	LocationClient locationClient;
	private CityLocationListener locationListener;
	private RecentCityDbHelper dbHelper;
	private EditText searchBox;

	int position = 1;
	
	TextView overlayText;
	/**
	 * Set once showOverlay has added the overlay; onScroll does nothing until then.
	 */
	private boolean overlayShown;

	ArrayList<City> allCities;
	ArrayList<City> hotCities;
	ArrayList<String> recentCities;

	private ArrayList<City> dbCities;

	MyLetterListView letterListView;
	HashMap<String, Integer> alphaIndexer;
	String[] sections;
	Handler handler;
	CityOverlayHideRunnable overlayHideTask;
	
	boolean ready;
	String currentCity;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_return :
			finish();
		}
	}

	/**
	 * 选中城市：与ChooseCityActivity一样设为当前城市，并记入最近访问的城市
	 */
	final void chooseCity(String name) {
		UzuooNormalApp.currentCity = name;
		CacheManager.getInstance().putString("city", name);
		CacheManager.getInstance().putString("cityid", JobLookup.getCityIdByName(name));
		// A writable handle is opened for each choice and closed before finish().
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deleting the name before inserting it keeps one row per city, so choosing a city again
		// only moves it to the newest date.
		db.execSQL("delete from recentcity where name = ?", new Object[] { name });
		// The date column holds epoch milliseconds, which loadRecentCities sorts in descending
		// order.
		db.execSQL("insert into recentcity (name, date) values (?, ?)", new Object[] { name, System.currentTimeMillis() });
		db.close();
		finish();
	}

	/* 按汉字或者拼音检索城市
     *  */
    final void searchCities(String keyWord) {
        // Matches are appended to searchResults without clearing it first, so callers must clear
        // the list themselves to drop earlier results.
        CityDbHelper cityDBHelper = new CityDbHelper(CityActivity.this);
		try {
			cityDBHelper.createDataBase();
            SQLiteDatabase db = cityDBHelper.getWritableDatabase();
            // Surrounding the keyword with % matches it anywhere in the name or the pinyin, e.g.
            // "jing" matches any pinyin containing "jing". Because the keyword is bound as a
            // parameter, quotes in it are not read as SQL, but a typed % or _ still acts as a
            // wildcard.
            String likePattern = "%" + keyWord + "%";
            Cursor cursor = db.rawQuery("select * from city where name like ? or pinyin like ?", new String[] { likePattern, likePattern });
            Log.e("info", "length = " + cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns 1 and 2 become the City constructor's two arguments, the same layout
                // loadAllCities reads.
                City city = new City(cursor.getString(1), cursor.getString(2));
                searchResults.add(city);
            }
            cursor.close();
            db.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// 根据首字母排序
		Collections.sort(searchResults, pinyinComparator);
	}

	private void initListAdapter(List<City> allCities, List<City> hotCities, List<String> recentCities) {
		adapter = new SectionedCityListAdapter(this, this, allCities, hotCities, recentCities);
		listView.setAdapter(adapter);
	}

	//获得汉语拼音首字母
	final String getSortLetter(String sortStr) {
        // Returns the upper-cased first character of the trimmed string when it is an ASCII
        // letter; every other input gives "#". That includes null, blank text, the placeholder
        // keys "0" to "3" and Chinese text. Examples: " beijing" gives "B" and "上海" gives "#".
        String sortLetter = "";
		if (sortStr == null) {
			sortLetter = "#";
		} else if (sortStr.trim().length() == 0) {
			sortLetter = "#";
		} else {
			String letterStr = sortStr.trim().substring(0, 1);
			char letter = letterStr.charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			Matcher matcher = pattern.matcher(letter + "");
			if (matcher.matches()) {
				sortLetter = (letter + "").toUpperCase();
			} else if(sortStr.equals("0")) {
				sortLetter = "#";
            } else if(sortStr.equals("1")) {
                sortLetter = "#";
			} else if(sortStr.equals("2")) {
                sortLetter = "#";
			} else if(sortStr.equals("3")) {
                sortLetter = "#";
			} else {
				sortLetter = "#";
			}

		}
		return sortLetter;
	}

	final void setupLocation() {
		// This only configures the client; onCreate calls start() after it.
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// 10000 ms means a new location request every ten seconds while the client runs.
		option.setScanSpan(10000);
		option.setAddrType("all");
		option.setProdName("通过GPS定位我当前的位置");
		option.disableCache(true);
		option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
		option.setPriority(1);
		locationClient.setLocOption(option);
	}

    /**
     * PinyinComparator 比较器类
     */
    Comparator pinyinComparator = new PinyinComparator(this);

    CityAdapter searchAdapter;
    ArrayList<City> searchResults;
    TextView noResultText;
	/**
	 * 列表开头的四个占位项，随后是数据库中的全部城市
     */
	private void initCityList() {
        // All four placeholders are named "#" and carry "0" to "3" as their second value. onScroll
        // depends on exactly four of them coming before the database cities.
        City city = new City("#", "0");
        allCities.add(city);

        city = new City("#", "1");
        allCities.add(city);

        city = new City("#", "2");
        allCities.add(city);

        city = new City("#", "3");
        allCities.add(city);

        // loadAllCities returns the cities already sorted, so everything from index 4 onward is in
        // pinyin-comparator order.
        dbCities = loadAllCities();
		allCities.addAll(dbCities);
	}

	/**
	 ** 读取最近访问的三个城市
	 ** */
	private void loadRecentCities() {
        // Ordering by date descending with limit 0, 3 yields the three newest choices, newest
        // first; with fewer rows, fewer names are added. Column 1 is read as the name.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from recentcity order by date desc limit 0, 3" , null);

		while (cursor.moveToNext()) {
            recentCities.add(cursor.getString(1));
		}

        cursor.close();
        db.close();
	}

	private ArrayList<City> loadAllCities () {
        // If the database cannot be prepared, the IOException is caught and an empty list is
        // returned; sorting an empty list does nothing.
        CityDbHelper cityDbHelper = new CityDbHelper(this);

        ArrayList<City> cities = new ArrayList<City>();

		try {
			cityDbHelper.createDataBase();

            SQLiteDatabase db = cityDbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from city", null);

            while (cursor.moveToNext()) {
				City city = new City(cursor.getString(1), cursor.getString(2));
                cities.add(city);
			}

            cursor.close();
            db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 根据首字母排序
		Collections.sort(cities, pinyinComparator);

		return cities;
	}

	private void showOverlay() {
		overlayShown = true;
		// Inflated without a parent because it is added directly to the window, not to this
		// activity's layout.
		overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		// The overlay is wrap-content, not focusable and not touchable, so it floats over the list
		// without taking key focus or touches; the translucent format lets the screen show through
		// around the text.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.TYPE_APPLICATION, 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
		// This view stays in the window until onDestroy removes it.
		windowManager.addView(overlayText, lp);
	}

	public void loadHotCities () {
		// A fixed list of eleven city names, all sharing the same second value, "2".
		City city = new City("上海", "2");
		hotCities.add(city);
		city = new City("北京", "2");
		hotCities.add(city);
		city = new City("广州", "2");
		hotCities.add(city);
		city = new City("深圳", "2");
		hotCities.add(city);
		city = new City("武汉", "2");
		hotCities.add(city);
		city = new City("天津", "2");
		hotCities.add(city);
		city = new City("西安", "2");
		hotCities.add(city);
		city = new City("南京", "2");
		hotCities.add(city);
		city = new City("杭州", "2");
		hotCities.add(city);
		city = new City("成都", "2");
		hotCities.add(city);
		city = new City("重庆", "2");
		hotCities.add(city);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pro_location);
		listView = (ListView) findViewById(R.id.list_view);
		findViewById(R.id.city_return).setOnClickListener(this);

        // The lists must exist before the adapters, the search watcher and the loaders below read
        // or fill them.
        allCities = new ArrayList<City>();
        hotCities = new ArrayList<City>();
        searchResults = new ArrayList<City>();
		recentCities = new ArrayList<String>();

        searchResultListView = (ListView) findViewById(R.id.search_result);
        searchBox = (EditText) findViewById(R.id.sh);
        noResultText = (TextView) findViewById(R.id.tv_noresult);
        dbHelper = new RecentCityDbHelper(CityActivity.this);
		searchBox.addTextChangedListener(new CitySearchWatcher(this));

		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener(this));

        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayHideTask = new CityOverlayHideRunnable(this);

        ready = true;
        
       listView.setOnItemClickListener(new CityItemClickListener(this));
       
       position = 1;
       
       listView.setAdapter(adapter);
       listView.setOnScrollListener(this);
       // The search adapter wraps the searchResults list itself, so the matches searchCities adds
       // are the rows this adapter shows.
       searchAdapter = new CityAdapter(this, this, searchResults);
       searchResultListView.setAdapter(searchAdapter);
       searchResultListView.setOnItemClickListener(new CityResultClickListener(this));

       // The overlay is added before any data is loaded, so overlayShown is already true when
       // scrolling becomes possible.
       showOverlay();

       // Order matters: all three lists are filled before initListAdapter passes them to the
       // sectioned adapter.
       initCityList();
       loadHotCities();
       loadRecentCities();
       initListAdapter(allCities, hotCities, recentCities);

       // Uses the application context rather than the activity for the location client.
       locationClient = new LocationClient(getApplicationContext());
       locationListener = new CityLocationListener(this);
       locationClient.registerLocationListener(locationListener);
       setupLocation();
       locationClient.start();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
		// Pairs with the addView call in showOverlay.
		windowManager.removeView(overlayText);
	}

	boolean scrolled = false;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Ignored until the user has touch-scrolled or flung at least once, so onScroll calls that
		// arrive before any user scroll leave the overlay hidden.
		if(!scrolled || !overlayShown)
			return;
		String showTxt;
        // firstVisibleItem is used directly as an index into allCities.
        City city = allCities.get(firstVisibleItem);
        String name = city.getName();
        String pinyin = city.getPinyi();

		// Indices 0 to 3 show the placeholder name "#". From index 4 on, the overlay shows the
		// upper-cased first character of PinyinConverter's result for the city's pinyin, e.g.
		// "beijing" gives "B".
		if(firstVisibleItem<4) {//allCities中有4个header城市
           showTxt = name;
        } else {
            showTxt = PinyinConverter.toPinyin(pinyin)
                    .substring(0, 1).toUpperCase();
        }

        overlayText.setText(showTxt);
		overlayText.setVisibility(View.VISIBLE);
		
		// Removing the pending hide before posting it again restarts the one-second countdown. The
		// overlay therefore stays visible during continuous scrolling and disappears 1000 ms after
		// the last scroll callback.
		handler.removeCallbacks(overlayHideTask);
		handler.postDelayed(overlayHideTask, 1000);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once set, scrolled is never reset, so every later onScroll call updates the overlay.
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			scrolled = true;
	}

	@Override
	protected void onStop() {
		// Stops location updates whenever the activity leaves the screen; the only start call is
		// in onCreate.
		locationClient.stop();
		super.onStop();
	}
}
