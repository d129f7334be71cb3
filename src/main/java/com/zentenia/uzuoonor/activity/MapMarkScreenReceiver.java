/*
 * Reads the action of each broadcast delivered for the map marking screen. It changes no state and
 * updates no view.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MapMarkScreenReceiver extends BroadcastReceiver {
    final MapMarkScreenActivity activity;

    MapMarkScreenReceiver(MapMarkScreenActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
    }
}
