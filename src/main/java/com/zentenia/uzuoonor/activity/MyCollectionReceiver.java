/*
 * Updates the favorites screen from two broadcasts, one for favorite workers and one for favorite
 * merchants. Each reply replaces the activity's list for that kind, passes it to that kind's
 * adapter and toggles that kind's empty view. Any other action is ignored.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.Worker;

import java.util.ArrayList;

class MyCollectionReceiver extends BroadcastReceiver {
    final MyCollectionActivity activity;

    MyCollectionReceiver(MyCollectionActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle data = intent.getExtras();
        // Workers and merchants are handled in separate branches. Each empty view reflects only
        // its own list.
        if (action.equals("getfavoriteworkers_success")) {
            if (data != null) {
                activity.list = (ArrayList<Worker>) data.getSerializable("list");
                // A null or empty list shows the empty view and empties the adapter.
                if (activity.list != null && activity.list.size() > 0) {
                    activity.no_collection_worker.setVisibility(View.GONE);
                    activity.adapter.setWorkers(activity.list);
                } else {
                    activity.adapter.setWorkers(activity.list);
                    activity.no_collection_worker.setVisibility(View.VISIBLE);
                }
            }
        }else if(action.equals("getfavoriteMerchants_success")){
            // The merchant list comes straight from the extras and replaces the previous one. If
            // the extra is absent the field becomes null and the else branch runs.
            activity.merchantslist = (ArrayList<Merchants>)data.getSerializable("list");
            if (activity.merchantslist != null && activity.merchantslist.size() > 0){
                activity.no_collection_merchants.setVisibility(View.GONE);
                activity.nearbyMerchantsListAdapter.setMerchants(activity.merchantslist);
            }else{
                // The adapter receives the list even when it is null or empty, so merchants from
                // an earlier reply are replaced before the empty view appears.
                activity.nearbyMerchantsListAdapter.setMerchants(activity.merchantslist);
                activity.no_collection_merchants.setVisibility(View.VISIBLE);
            }
        }
    }
}
