/*
 * Handles the broadcast that delivers contract item changes. It stores the serialized list on the
 * changes activity, sorts it with the activity's comparator, passes it to the adapter and toggles
 * the empty view.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

class ChangesReceiver extends BroadcastReceiver{

	final ChangesActivity activity;
	
	ChangesReceiver(ChangesActivity activity){
		this.activity=activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction=intent.getAction();
		if("get_contracts_item_changes_success".equals(intentAction)){
			Bundle bundle=intent.getExtras();
			// The list is kept on the activity and also given to the adapter. If the "changelist"
			// entry is missing, the value is null and the empty view is shown.
			activity.list=(ArrayList)bundle.getSerializable("changelist");
			if(activity.list!=null&&activity.list.size()>0){
				// The sort runs in place before setChanges, so the adapter gets the list already
				// in order.
				Collections.sort(activity.list, activity.sortUtil);
				activity.contractChangesItemListAdapter.setChanges(activity.list);
				activity.no_changes_view.setVisibility(View.GONE);
			}else{
				activity.no_changes_view.setVisibility(View.VISIBLE);
			}
		}
	}

}
