/*
 * Merges a page of workers from the "getworkers_success" broadcast into FindAllActivity's list. It
 * first stops the refresh and load-more indicators. Then page 1 replaces the accumulated list and
 * later pages append to it.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class FindAllReceiver extends BroadcastReceiver {
    final FindAllActivity activity;

    FindAllReceiver(FindAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("getworkers_success")) {
            if (activity.swip.isShown()) {
                activity.swip.setRefreshing(false);
            }
            activity.findAllListview.stopLoadMore();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing "list" extra gives null here, which takes the empty-result branch.
                activity.workerlist = (ArrayList) bundle.getSerializable("list");
                if (activity.workerlist != null && activity.workerlist.size() > 0) {
                    // Page 1 is a refresh, so the accumulated list is emptied before the new rows
                    // are added.
                    if (activity.page == 1) {
                        if (activity.workerAlllist != null && activity.workerAlllist.size() > 0) {
                            activity.workerAlllist.clear();
                        }

                    }
                    activity.workerAlllist.addAll(activity.workerlist);
                    // On page 2 with 10 new rows after 10 old ones, the adapter gets all 20. On
                    // page 1 it gets the page list, which after the clear holds the same rows.
                    ArrayList list = activity.page == 1 ? activity.workerlist : activity.workerAlllist;
                    activity.falAdapter.setWorkers(list);
                    activity.no_worker.setVisibility(View.GONE);
                } else {
                    // An empty page 1 passes the null or empty list to the adapter and shows the
                    // empty view; an empty later page only toasts.
                    if (activity.page == 1) {
                        activity.falAdapter.setWorkers(activity.workerlist);
                        activity.no_worker.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(activity, "亲，没有更多的工人了哦", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
