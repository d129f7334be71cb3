/*
 * Fills ConstructionJournalActivity once the all-building-logs broadcast arrives. It takes the
 * "logs" list, sorts it with a new TimeComparator, passes it to the journal adapter and hides the
 * empty view. Other actions are ignored.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentenia.uzuoonor.util.TimeComparator;

import java.util.ArrayList;
import java.util.Collections;

class ConstructionJournalReceiver extends BroadcastReceiver {

    ConstructionJournalReceiver(final ConstructionJournalActivity activity) {
        super();
        this.activity = activity;
    }

    final ConstructionJournalActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("get_contracts_all_buildinglogs_success".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            activity.logs = (ArrayList) bundle.getSerializable("logs");
            activity.sort = new TimeComparator();
            // A null list and an empty list take the same branch: only the empty view is shown,
            // and the adapter keeps whatever logs it held before.
            if (activity.logs != null && activity.logs.size() > 0) {
                Collections.sort(activity.logs, activity.sort);
                activity.constructionJournalListAdapter.setBuildingLogs(activity.logs);
                activity.no_construction_journal.setVisibility(View.GONE);
            } else {
                activity.no_construction_journal.setVisibility(View.VISIBLE);
            }
        }
    }
}
