/*
 * Handles taps on SectionedCityListAdapter's hot-city view. The tapped row's city name is shown as
 * a short toast and passed to CityActivity.chooseCity.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CityNameItemClickListener implements AdapterView.OnItemClickListener {

    CityNameItemClickListener(final SectionedCityListAdapter owner) {
        this.owner = owner;
    }

    private final SectionedCityListAdapter owner;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Row index maps straight into hotCities.
        Toast.makeText(owner.activity.getApplicationContext(), owner.activity.hotCities.get(position).getName(), Toast.LENGTH_SHORT).show();
        owner.activity.chooseCity(owner.activity.hotCities.get(position).getName());

    }
}
