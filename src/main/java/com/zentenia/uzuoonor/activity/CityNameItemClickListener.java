package com.zentenia.uzuoonor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zentenia.uzuoonor.pojo.City;

class CityNameItemClickListener implements AdapterView.OnItemClickListener {

    CityNameItemClickListener(final SectionedCityListAdapter owner) {
        this.owner = owner;
    }

    private final SectionedCityListAdapter owner;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Row index maps straight into hotCities, whose elements must be City objects or the cast
        // fails.
        Toast.makeText(owner.activity.getApplicationContext(), ((City) owner.activity.hotCities.get(position)).getName(), Toast.LENGTH_SHORT).show();
        owner.activity.chooseCity(((City) owner.activity.hotCities.get(position)).getName());

    }
}
