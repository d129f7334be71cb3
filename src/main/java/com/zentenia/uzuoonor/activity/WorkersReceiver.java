/*
 * On a "getworkers_success" broadcast, takes the first worker from the serialized "list" extra as
 * the advertisement's worker. The reserve control is shown only when a worker is set.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zentenia.uzuoonor.pojo.Worker;

import java.util.ArrayList;

class WorkersReceiver extends BroadcastReceiver{

	final AdvertisementActivity activity;
	
	WorkersReceiver(AdvertisementActivity activity){
		this.activity=activity;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	String intentAction=intent.getAction();
    	if(intentAction.equals("getworkers_success")){
			ArrayList<Worker> arrayList=(ArrayList<Worker>)intent.getExtras().getSerializable("list");
			// An empty or missing list leaves any earlier worker in place, so the reserve control
			// stays visible if one was already set.
			if(arrayList!=null&&arrayList.size()>=1){
				activity.worker=arrayList.get(0);
			}
			if(activity.worker!=null){
				activity.advertisement_worker_reserve.setVisibility(View.VISIBLE);
			}else{
				activity.advertisement_worker_reserve.setVisibility(View.GONE);
			}
    	}
    }

}
