/*
 * Gathers worker details for the nearby workers screen from successive worker-info broadcasts.
 * When the count of gathered workers equals the count of examples, it fills the adapter and
 * unregisters the activity's local receiver.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zentenia.uzuoonor.pojo.Worker;

class NearbyWorkerReceiver extends BroadcastReceiver {
    final NearbyWorkerActivity activity;

    NearbyWorkerReceiver(NearbyWorkerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle data = intent.getExtras();
        if ("getworkerinfo_success".equals(action)){
            Worker worker = (Worker)data.getSerializable("worker");
            // A null worker is skipped and does not count.
            if (worker != null){
                activity.workers.add(worker);
            }
            // With 4 examples, the fourth non-null worker triggers the display and ends further
            // collection through this receiver.
            if (activity.examples.size() == activity.workers.size()){
                activity.nearbyWorkerListAdapter.setWorkers(activity.workers);
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(activity.localReceiver);
            }
        }
    }
}
