package com.zentenia.uzuoonor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.City;

import java.util.List;

/**
 * Grid cells with the names of the hot cities, in list order, so a cell's position indexes
 * CityActivity.hotCities.
 */
class HotCitiesAdapter extends BaseAdapter {
    final CityActivity activity;
    private LayoutInflater inflater;
    private List<City> cities;

    HotCitiesAdapter(CityActivity activity, Context context, List<City> cities) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.cities = cities;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_city, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.hot_city_name)).setText(cities.get(position).getName());
        return convertView;
    }
}
