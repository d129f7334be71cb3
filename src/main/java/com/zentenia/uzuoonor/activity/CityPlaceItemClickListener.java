/*
 * Handles taps on the recent-city list: the row position indexes recentCities, a list of plain
 * name strings. That name is toasted and passed to CityActivity.chooseCity, the same path that
 * hot-city taps take.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CityPlaceItemClickListener implements AdapterView.OnItemClickListener {

    CityPlaceItemClickListener(final SectionedCityListAdapter owner) {
        this.owner = owner;
    }

    private final SectionedCityListAdapter owner;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        Toast.makeText(owner.activity.getApplicationContext(), owner.activity.recentCities.get(position), Toast.LENGTH_SHORT).show();
        owner.activity.chooseCity(owner.activity.recentCities.get(position));

    }
}
