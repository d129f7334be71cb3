package com.zentenia.uzuoonor.activity;

import android.widget.TextView;

/**
 * Holds one city row's views, kept in the row's tag.
 */
class CityViewHolder2 {
	final ChooseCityActivity activity;
	
	TextView cityName;
	TextView checkMark;
	
	CityViewHolder2(ChooseCityActivity activity){
		this.activity=activity;
	}
}
