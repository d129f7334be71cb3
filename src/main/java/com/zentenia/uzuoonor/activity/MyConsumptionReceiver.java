/*
 * Shows the house owner's consumption records and their total when the consumptions broadcast
 * arrives. When there are no records it shows an empty view instead.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class MyConsumptionReceiver extends BroadcastReceiver {
    final MyconsumptionActivity activity;

    MyConsumptionReceiver(MyconsumptionActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("GET_HOUSEOWNERS_CONSUMPTIONS")){
            Bundle data = intent.getExtras();
            // Without extras, the previous list is kept, and the check below then acts on the last
            // records received.
            if(null != data){
                activity.consumptions = (ArrayList) data.getSerializable("consumptions");
            }
            if(null != activity.consumptions && activity.consumptions.size() > 0){
                activity.myConsumptionAdapter.setConsumptions(activity.consumptions);
                // The adapter gets the list before the total is computed by the activity's
                // getTotalAmount. The total is shown with a yuan suffix. When the result is empty,
                // the total text keeps its last value.
                activity.total_amount.setText(activity.getTotalAmount() + " 元");
                activity.consumption_no_amount.setVisibility(View.GONE);
            }else{
                activity.consumption_no_amount.setVisibility(View.VISIBLE);
            }
        }
    }
}
