package com.zentenia.uzuoonor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CityItemClickListener implements AdapterView.OnItemClickListener{

	final CityActivity activity;
	
	CityItemClickListener(CityActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions 4 and up pick the city. Taps on the first four rows do nothing.
		if(position>=4){
			Toast.makeText(activity.getApplicationContext(),activity.allCities.get(position).getName(), Toast.LENGTH_SHORT).show();
			activity.chooseCity(activity.allCities.get(position).getName());
		}
	}

}
