/*
 * Receives broadcasts carrying one contract item's building logs for ConstructionItemBuildingLogs,
 * from either the by-id request or the per-item request. It stores the "logs" list on the activity
 * and sorts it with the activity's sortUtil. It then either hands the list to the log adapter and
 * shows the view, or shows the empty-log view.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

class ConstructionItemLogReceiver extends BroadcastReceiver {

    ConstructionItemLogReceiver(final ConstructionItemBuildingLogs activity) {
        super();
        this.activity = activity;
    }

    final ConstructionItemBuildingLogs activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("get_contracts_item_buildinglog_by_id_success".equals(action)) {
            Bundle bundle = intent.getExtras();
            activity.logs = (ArrayList) bundle.getSerializable("logs");
        } else if ("get_contracts_item_buildinglogs_success".equals(action)) {
            Bundle bundle = intent.getExtras();
            activity.logs = (ArrayList) bundle.getSerializable("logs");
        }
        // Sorting runs for any action this receiver is given, so activity.logs must already be set
        // before an action other than the two above arrives.
        Collections.sort(activity.logs, activity.sortUtil);
        if (activity.logs.size() > 0) {
            activity.no_log_view.setVisibility(View.GONE);
            activity.constructionItemLogAdapter.setBuildingLogs(activity.logs);
            activity.showview();
        } else {
            activity.no_log_view.setVisibility(View.VISIBLE);
        }
    }
}
