/*
 * Merges a page of merchants from the "getmerchants_list" broadcast into FindMerchantsActivity. It
 * first stops the refresh and load-more indicators. Then page 1 replaces the accumulated
 * merchantsesAll and later pages append to it. The adapter receives either the fresh page or the
 * whole accumulation, and the empty view toggles with the result.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class FindMerchantsReceiver extends BroadcastReceiver {

    final FindMerchantsActivity activity;

    FindMerchantsReceiver(FindMerchantsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("getmerchants_list")) {
            if (activity.swip.isShown()) {
                activity.swip.setRefreshing(false);
            }
            activity.findListview.stopLoadMore();
            Bundle bundle = intent.getExtras();
            // A missing "merchantses" extra yields null and takes the empty-result branch.
            activity.merchantses = (ArrayList) bundle.getSerializable("merchantses");
            if (activity.merchantses != null && activity.merchantses.size() > 0) {
                if (activity.page == 1) {
                    // Page 1 is a refresh: earlier rows are dropped before the new page is
                    // appended.
                    if (activity.merchantsesAll != null && activity.merchantsesAll.size() > 0) {
                        activity.merchantsesAll.clear();
                    }

                }
                activity.merchantsesAll.addAll(activity.merchantses);
                // For example, page 3 with 10 rows after 20 accumulated gives the adapter 30 rows;
                // page 1 gives it just the page.
                ArrayList list = activity.page == 1 ? activity.merchantses : activity.merchantsesAll;
                activity.merchantsListAdapter.setMerchants(list);
                activity.no_merchants.setVisibility(View.GONE);
            } else {
                // An empty first page clears the rows and shows the empty view. An empty later page
                // only reports that no more merchants exist.
                if (activity.page == 1) {
                    // Clearing the accumulation hands the adapter an empty, non-null list, and
                    // later pages then start from nothing.
                    activity.merchantsesAll.clear();
                    activity.merchantsListAdapter.setMerchants(activity.merchantsesAll);
                    activity.no_merchants.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, "亲，没有更多的商家了哦", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
