/*
 * Builds the worker introduction screen from four kinds of broadcast that share state on the
 * activity. Worker info is taken only on the first arrival. The first case list triggers one
 * request per case. Each full case answer is collected until their count equals the listed count,
 * and then the cases are sorted and handed to the adapter. The favorites answer switches the
 * collection label and icon. Item answers read the size of decorationCasesNoItems, so the case
 * list must arrive before any item does.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.pojo.Worker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class WorkerIntroReceiver extends BroadcastReceiver {
    final WorkerIntroduction activity;

    WorkerIntroReceiver(WorkerIntroduction activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // Reset on every broadcast; only the favorites branch sets it.
        boolean hasCollected = false;
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // isFirstGetWorkerInfo is cleared even when the worker is null, so later worker broadcasts
        // are ignored either way.
        if (action.equals("getworkerinfo_success") && this.activity.isFirstGetWorkerInfo) {
            this.activity.worker = (Worker) extras.getSerializable("worker");
            this.activity.isFirstGetWorkerInfo = false;
            if (this.activity.worker != null) {
                // The received worker's id is overwritten with the id this screen was opened for
                // before the worker is passed to setValue.
                this.activity.worker.setId(this.activity.workerID);
                this.activity.setValue(this.activity.worker);
            }
        } else if (action.equals("get_workerDecorationCase_success") && this.activity.decorationCasesNoItems == null) {
            // The listed cases have no items, so each one is requested again by its id. Only the
            // first list is used; later ones answer another screen's request.
            this.activity.decorationCasesNoItems = (ArrayList) extras.getSerializable("decorationCases");
            if (this.activity.decorationCasesNoItems != null && this.activity.decorationCasesNoItems.size() > 0) {
                for (int i = 0; i < this.activity.decorationCasesNoItems.size(); i++) {
                    CloudServiceClient.peekInstance()
                            .getWorkerDecorationCaseById(this.activity.workerID, this.activity.decorationCasesNoItems.get(i).getId());
                }
                this.activity.worker_no_case.setVisibility(View.GONE);
            } else {
                this.activity.worker_no_case.setVisibility(View.VISIBLE);
            }
        } else if (action.equals("get_workerDecorationCaseitem_success")) {
            DecorationCase decorationCase = (DecorationCase) extras.getSerializable("decorationCase");
            // A case is added only while fewer full cases than listed ones are held, so the count
            // never goes past the listed count.
            if (decorationCase != null && this.activity.decorationCases.size() < this.activity.decorationCasesNoItems.size()) {
                this.activity.decorationCases.add(decorationCase);
            }
            // The adapter is filled only once the number of full cases equals the number listed;
            // cases beyond that answer another screen's requests. A null case is never added, so
            // after one null reply the counts never match and the list stays unfilled.
            if (this.activity.decorationCasesNoItems.size() == this.activity.decorationCases.size()) {
                // Sorting uses the activity's sort comparator and happens each time the counts
                // match.
                Collections.sort(this.activity.decorationCases, this.activity.sort);
                this.activity.decorationCaseListAdapter.setCases(this.activity.decorationCases);
            }
        } else if (action.equals("getfavoriteworkers_success") && extras != null) {
            // The favorites list replaces the stored one; if it is null, the label and icon keep
            // their current state.
            this.activity.collectionWorkers = (ArrayList) extras.getSerializable("list");
            if (this.activity.collectionWorkers != null) {
                Iterator<Worker> it = this.activity.collectionWorkers.iterator();
                while (it.hasNext()) {
                    // The first worker whose id equals workerID marks the worker as collected and
                    // ends the search.
                    if (this.activity.workerID.equals(it.next().getId())) {
                        hasCollected = true;
                        break;
                    }
                }
                if (hasCollected) {
                    this.activity.collection_text.setText("已收藏");
                    this.activity.collection_image.setImageResource(R.drawable.icon_star);
                    // The early return keeps the "not collected" label and icon below from
                    // overwriting the collected state.
                    return;
                }
                this.activity.collection_text.setText("收藏");
                this.activity.collection_image.setImageResource(R.drawable.icon_favorate);
            }
        }
    }
}
