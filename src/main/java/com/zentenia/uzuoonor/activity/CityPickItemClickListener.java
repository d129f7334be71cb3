/*
 * Makes the tapped city the current city. It is written to UzuooNormalApp and also to CacheManager
 * under the keys "city" and "cityid", and then the chooser closes.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.UzuooNormalApp;

class CityPickItemClickListener implements AdapterView.OnItemClickListener{

	final ChooseCityActivity activity;
	
	CityPickItemClickListener(ChooseCityActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UzuooNormalApp.currentCity=activity.cityList.get(position).getName();
		CacheManager.getInstance().putString("city", activity.cityList.get(position).getName());
		CacheManager.getInstance().putString("cityid", (activity.cityList.get(position).getId()));
		// The activity finishes right after saving, so the list is never redrawn with the new
		// check mark.
		activity.finish();
	}

}
