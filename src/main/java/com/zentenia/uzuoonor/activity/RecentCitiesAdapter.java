/*
 * Backs a grid with one text cell per city name, reusing recycled cells and reading the caller's
 * list, so the cell count follows that list's size.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;

import java.util.List;

/**
 * Grid cells with the names of the recently visited cities, in list order, so a cell's position
 * indexes CityActivity.recentCities.
 */
class RecentCitiesAdapter extends BaseAdapter {
    final CityActivity activity;
    private LayoutInflater inflater;
    private List<String> cityNames;

    RecentCitiesAdapter(CityActivity activity, Context context, List<String> cityNames) {
        this.activity = activity;
        // The inflater comes from the given context, not from the activity.
        inflater = LayoutInflater.from(context);
        this.cityNames = cityNames;
    }

    @Override
    public int getCount() {
        // cityNames must be non-null.
        return cityNames.size();
    }

    @Override
    public Object getItem(int position) {
        return cityNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing false keeps the new cell out of the parent, since the GridView adds the
            // returned view itself.
            convertView = inflater.inflate(R.layout.item_recent_city, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.recent_city_name)).setText(cityNames.get(position));
        return convertView;
    }
}
