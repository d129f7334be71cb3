/*
 * Handles taps on the search results list. It shows the chosen city's name in a short toast and
 * passes that name to CityActivity.chooseCity. The position indexes searchResults, so that list
 * must match what the results view shows.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CityResultClickListener implements AdapterView.OnItemClickListener{

	final CityActivity activity;
	
	CityResultClickListener(CityActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(activity.getApplicationContext(), activity.searchResults.get(position).getName(), Toast.LENGTH_SHORT).show();
		activity.chooseCity(activity.searchResults.get(position).getName());
	}

}
