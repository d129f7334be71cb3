/*
 * Receives the home page's city data broadcasts, copies each payload into a HomePageFragment field
 * and then redraws the matching section. Recommended workers come under one action, and top and
 * bottom advertisements under two others. Each payload is read from a serializable list in the
 * intent extras.
 */
package com.zentenia.uzuoonor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class HomeBroadcastReceiver extends BroadcastReceiver {

	final HomePageFragment homeFragment;

	HomeBroadcastReceiver(HomePageFragment homeFragment) {
		super();
		this.homeFragment = homeFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// equals is case-sensitive, so each action string must match exactly what the sender uses.
		if (action.equals("GET_CITY_RECOMMENDATION")) {
			Bundle bd = intent.getExtras();
			homeFragment.workers = (ArrayList) (bd.getSerializable("recommendations"));
			if (homeFragment.workers.size() > 0) {
				homeFragment.bindSpreadItems();
			}
		} else if (action.equals("get_city_advertisement_top")) {
			Bundle bd = intent.getExtras();
			homeFragment.topAds = (ArrayList) (bd.getSerializable("advertisements"));
			// With no top ads the banner frame is hidden and the placeholder view is shown
			// instead, so exactly one of the two is visible after either branch.
			if (homeFragment.topAds!=null&&homeFragment.topAds.size() > 0) {
				homeFragment.advertisementFrame.setVisibility(View.VISIBLE);
				homeFragment.noAdvertisementView.setVisibility(View.GONE);
				homeFragment.showBanners();
			} else {
				homeFragment.advertisementFrame.setVisibility(View.GONE);
				homeFragment.noAdvertisementView.setVisibility(View.VISIBLE);
			}
		} else if (action.equals("get_city_advertisement_bottom")) {
			Bundle bd = intent.getExtras();
			homeFragment.bottomAds = (ArrayList) (bd
					.getSerializable("advertisements"));
			// An empty bottom-ad list clears the rows of the last city.
			if (homeFragment.bottomAds != null) {
				homeFragment.showBottomAds();
			}
		} 
	}

}
