/*
 * Fills the bean detail screen from a "get_ubeans_details" broadcast; other actions are ignored.
 * The list is stored on the activity and handed to its adapter. The "no detail" view is shown only
 * when the list is null or empty.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class UbeanDetailReceiver extends BroadcastReceiver {
	final UbeanDetailActivity activity;

	UbeanDetailReceiver(UbeanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Comparing from the constant side means a null action simply fails the test.
		if ("get_ubeans_details".equals(action)) {
			Bundle extras = intent.getExtras();
			// Without extras the activity keeps whatever list it held before, and the checks below
			// use that older list.
			if (extras != null) {
				activity.ubeanDetailses = (ArrayList) extras
						.getSerializable("ubeanDetailses");
			}
			// An empty or null list leaves the adapter as it was and only shows the "no detail"
			// view.
			if (activity.ubeanDetailses != null
					&& activity.ubeanDetailses.size() > 0) {
				activity.ubeanDetailAdapter.setUbeanDetails(activity.ubeanDetailses);
                activity.ubean_no_detail.setVisibility(View.GONE);
			} else {
                activity.ubean_no_detail.setVisibility(View.VISIBLE);
			}
		}
	}
}
