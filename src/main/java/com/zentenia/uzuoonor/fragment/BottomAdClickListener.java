/*
 * Opens the bottom advertisement whose index is stored as an Integer tag on the clicked view,
 * looking it up in the fragment's bottomAds list at click time.
 */
package com.zentenia.uzuoonor.fragment;

import android.view.View;

import com.zentenia.uzuoonor.activity.ActivityLauncher;

class BottomAdClickListener implements View.OnClickListener {

	final HomePageFragment fragment;

	BottomAdClickListener(HomePageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Integer index = (Integer) v.getTag();
		ActivityLauncher.launchAdvertisement(fragment.getActivity(), fragment.bottomAds.get(index));
	}

}
