/*
 * Gathers merchant details for the nearby merchants screen one broadcast at a time. Once there is
 * one merchant per example, it shows them all and unregisters the activity's local receiver, so no
 * further merchant broadcasts are taken.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zentenia.uzuoonor.pojo.Merchants;

class NearbyMerchantsReceiver extends BroadcastReceiver {
    final NearbyMerchantsActivity activity;

    NearbyMerchantsReceiver(NearbyMerchantsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle data = intent.getExtras();
        if ("getmerchantsinfo_success".equals(action)){
            Merchants merchants = (Merchants)data.getSerializable("merchants");
            // A null merchant is not added, so it does not count toward the example total.
            if (merchants != null){
                activity.merchants.add(merchants);
            }
            if (activity.examples.size() == activity.merchants.size()){
                activity.nearbyMerchantsListAdapter.setMerchants(activity.merchants);
                // The receiver unregistered here is the activity's localReceiver field, which
                // stops later merchant-info broadcasts from adding to the list.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(activity.localReceiver);
            }
        }
    }
}
