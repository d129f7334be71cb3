/*
 * Opens the top banner advertisement whose index is held as an Integer tag on the clicked view,
 * looked up in the fragment's topAds list at click time.
 */
package com.zentenia.uzuoonor.fragment;

import android.view.View;

import com.zentenia.uzuoonor.activity.ActivityLauncher;

class TopAdClickListener implements View.OnClickListener {

	final HomePageFragment fragment;

	TopAdClickListener(HomePageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Integer index = (Integer) v.getTag();
		ActivityLauncher.launchAdvertisement(fragment.getActivity(), fragment.topAds.get(index));
	}

}
