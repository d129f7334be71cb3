/*
 * Collects full decoration cases for the nearby cases screen as worker case item broadcasts
 * arrive. Each case is tagged with the worker id from the matching entry in the activity's
 * examples. Once one case per example has arrived, the loading dialog closes and the cases are
 * sorted and handed to the adapter.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentenia.uzuoonor.pojo.DecorationCase;

import java.util.Collections;

class NearbyCaseReceiver extends BroadcastReceiver {
    final NearbyCaseActivity activity;

    NearbyCaseReceiver(NearbyCaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle data = intent.getExtras();
        if ("get_workerDecorationCaseitem_success".equals(action)){
            DecorationCase decorationCase = (DecorationCase)data.getSerializable("decorationCase");
            // Cases arriving before examples is set are dropped, because both this check and the
            // completion check need the examples.
            if (decorationCase != null && activity.examples != null){
                for(int i=0;i<activity.examples.size();i++){
                    // Examples are matched by case id. If several match, the last match's worker
                    // id wins, and a case with no match keeps its own worker id.
                    if (activity.examples.get(i).getWorkerCaseId().equals(decorationCase.getId())){
                        decorationCase.setWorkerId(activity.examples.get(i).getWorkerId());
                    }
                }
                activity.decorationCases.add(decorationCase);
            }
            // Completion is decided by count alone: with 3 examples, the third added case triggers
            // the display. Null cases are never added, so they never count.
            if (activity.examples != null && activity.decorationCases.size() == activity.examples.size()){
                if (activity.loadingDialog.isShowing()){
                    activity.loadingDialog.dismiss();
                }
                Collections.sort(activity.decorationCases, activity.sortUtil);//排序
                activity.decorationCaseListAdapter.setCases(activity.decorationCases);
            }
        }
    }
}
