/*
 * Holds the name and check-mark views of one city row for CityListAdapter to reuse.
 */
package com.zentenia.uzuoonor.activity;

import android.widget.TextView;

class ChooseCityViewHolder {
	final ChooseCityActivity activity;
	
	TextView cityName;
	TextView checkMark;
	
	ChooseCityViewHolder(ChooseCityActivity activity){
		this.activity=activity;
	}
}
