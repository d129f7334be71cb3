/*
 * Feeds a city-picker list in which positions 0 to 3 show fixed header layouts instead of the city
 * at that index, and later positions show single cities read from the same list by position. The
 * constructor walks the city list once and writes two things into the owning CityActivity: the
 * first index of each sort letter, and a sections array that holds a letter only at those indices.
 * getView picks a layout by row type. Rows 0 to 2 are inflated fresh each time and wire up their
 * own grids and click listeners, while city rows reuse a cached CityViewHolder. Row 0 reads the
 * activity's locating state and current city.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.City;

import java.util.HashMap;
import java.util.List;

public class SectionedCityListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<City> cities;
	private List<City> hotCities;
	private List<String> recentCities;
	private Context context;
	/**
	 * Five row types: positions 0 to 3 each get their own type, and every later position shares
	 * type 4.
	 */
	final int viewTypeCount = 5;
	/**
	 * Holder of the city row most recently bound; getView sets it again on every type-4 bind.
	 */
	CityViewHolder holder;
	final CityActivity activity;

	public SectionedCityListAdapter(CityActivity activity, Context context, List allCities, List hotCities, List recentCities) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		cities = allCities;
		this.context = context;
		this.hotCities = hotCities;
		this.recentCities = recentCities;
		// Both indexes are rebuilt from scratch for the list given here. Entries of sections for
		// indices that do not start a new letter stay null.
		activity.alphaIndexer = new HashMap<String, Integer>();
		activity.sections = new String[allCities.size()];
		// Remember the first position of every initial letter
		for (int i = 0; i < allCities.size(); i++) {
			String currentStr = activity.getSortLetter(cities.get(i).getPinyi());
			// For i = 0 a single space is compared instead, so index 0 starts a section unless its
			// letter is a space. Example: letters A, A, B give alphaIndexer {A=0, B=2} and
			// sections [A, null, B].
			String previewStr = (i - 1) >= 0 ? activity.getSortLetter(cities.get(i - 1).getPinyi()) : " ";
			if (!previewStr.equals(currentStr)) {
				String name = activity.getSortLetter(cities.get(i).getPinyi());
				activity.alphaIndexer.put(name, i);
				activity.sections[i] = name;
			}
		}

	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return viewTypeCount;
	}

	public int getItemViewType(int position) {

		// Position 0 maps to type 0 and position 3 to type 3, while position 5 or any later one
		// maps to 4.
		return position < 4 ? position : 4;

	}

	/**
	 * Rows of types 0 to 3 ignore the recycled view and inflate anew, so their grids, adapters and
	 * listeners are rebuilt on every bind.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		View v = null;
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			v = inflater.inflate(R.layout.item_pro_current_city, null);
			TextView locateHint = (TextView) v.findViewById(R.id.locateHint);
			TextView locateState = (TextView) v.findViewById(R.id.lng_city);
			locateState.setOnClickListener(new CityTextClickListener(this, locateState));
			ProgressBar pb = (ProgressBar) v.findViewById(R.id.pbLocate);
			// 1: locating, 2: located, 3: locating failed
			if (activity.position == 1) {
				locateHint.setText("正在定位");
				locateState.setVisibility(View.GONE);
				pb.setVisibility(View.VISIBLE);
			} else if (activity.position == 2) {
				locateHint.setText("当前定位城市");
				locateState.setVisibility(View.VISIBLE);
				locateState.setText(activity.currentCity);
				// Each bind of row 0 in the located state stops activity.locationClient again. A
				// state other than 1, 2 or 3 leaves the hint, city text and progress bar as
				// inflated.
				activity.locationClient.stop();
				pb.setVisibility(View.GONE);
			} else if (activity.position == 3) {
				locateHint.setText("未定位到城市,请选择");
				locateState.setVisibility(View.VISIBLE);
				locateState.setText("重新定位");
				pb.setVisibility(View.GONE);
			}
			break;
		case 1:
			v = inflater.inflate(R.layout.item_pro_recent_city, null);
			GridView recentcity = (GridView) v.findViewById(R.id.recent_city);
			// The recent-city grid pairs RecentCitiesAdapter with CityPlaceItemClickListener,
			// while the hot-city grid below pairs CityAdapter with CityNameItemClickListener.
			recentcity.setAdapter(new RecentCitiesAdapter(activity, context, recentCities));
			recentcity.setOnItemClickListener(new CityPlaceItemClickListener(this));
			TextView recentHint = (TextView) v.findViewById(R.id.recentHint);
			recentHint.setText("最近访问的城市");
			break;
		case 2:
			// Hot cities reuse the recent-city layout, so their grid and hint are found under the
			// recent_city and recentHint ids.
			v = inflater.inflate(R.layout.item_pro_recent_city, null);
			final GridView hotcity = (GridView) v.findViewById(R.id.recent_city);
			hotcity.setOnItemClickListener(new CityNameItemClickListener(this));
			hotcity.setAdapter(new CityAdapter(activity, context, hotCities));
			TextView hotHint = (TextView) v.findViewById(R.id.recentHint);
			hotHint.setText("热门城市");
			break;
		case 3:
			v = inflater.inflate(R.layout.item_pro_all_city, null);
			break;
		default:
			// Only type-4 rows take this path, and the list hands back only views of the same
			// type, so a recycled view's tag is a CityViewHolder.
			if (view == null) {
				v = inflater.inflate(R.layout.item_pro_city, null);
				holder = new CityViewHolder(this);
				holder.letterView = ((TextView) v.findViewById(R.id.alpha));
				holder.nameView = ((TextView) v.findViewById(R.id.name));
				v.setTag(holder);
			} else {
				v = view;
				holder = (CityViewHolder) v.getTag();
			}
			// Type-4 rows have position 4 or more, so this holds for each of them. The letter
			// header shows only when the city at position - 1 has a different letter; for example,
			// with B at position 4 and B at 5, only position 4 shows B, and only if position 3 is
			// not B.
			if (position >= 1) {
				holder.nameView.setText(cities.get(position).getName());
				String currentStr = activity.getSortLetter(cities.get(position).getPinyi());
				String previewStr = (position - 1) >= 0 ? activity.getSortLetter(cities.get(position - 1).getPinyi()) : " ";
				if (!previewStr.equals(currentStr)) {
					holder.letterView.setVisibility(View.VISIBLE);
					holder.letterView.setText(currentStr);
				} else {
					holder.letterView.setVisibility(View.GONE);
				}
			}

			break;

		}
		return v;
	}
}
