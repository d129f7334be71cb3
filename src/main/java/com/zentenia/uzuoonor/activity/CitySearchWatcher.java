package com.zentenia.uzuoonor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Switches CityActivity between its alphabetical list and its search results as the search text
 * changes. Non-empty text hides the letter index and full list, clears searchResults and lets
 * searchCities fill it. It then shows either the results list or the no-result text. Empty text
 * brings back the letter index and full list and hides both search views.
 */
class CitySearchWatcher implements TextWatcher{

	final CityActivity activity;
	
	CitySearchWatcher(CityActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Only an empty string leaves search mode; any other text, including spaces, runs a
		// search.
		if(s.toString()!=null&&!"".equals(s.toString())){
			activity.searchResults.clear();
			activity.letterListView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
			activity.searchCities(s.toString());
			// The size read after searchCities decides which view shows, so searchCities must fill
			// searchResults before it returns.
			if(activity.searchResults.size()<=0){
				activity.noResultText.setVisibility(View.VISIBLE);
				activity.searchResultListView.setVisibility(View.GONE);
			}else{
				activity.noResultText.setVisibility(View.GONE);
				activity.searchResultListView.setVisibility(View.VISIBLE);
				// The results adapter is refreshed only when there is something to show.
				activity.searchAdapter.notifyDataSetChanged();
			}
			return;
		}
		activity.letterListView.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.VISIBLE);
		activity.searchResultListView.setVisibility(View.GONE);
		activity.noResultText.setVisibility(View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
