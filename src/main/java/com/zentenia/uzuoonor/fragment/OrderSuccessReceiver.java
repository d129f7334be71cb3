/*
 * Handles a "getOrder_success" broadcast for the paged order list. It ends both loading
 * indicators, then merges the delivered page into the fragment's accumulated cachedOrders and
 * chooses what the adapter shows.
 */
package com.zentenia.uzuoonor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class OrderSuccessReceiver extends BroadcastReceiver{

    final MyOrderFragment fragment;

    OrderSuccessReceiver(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("getOrder_success")){
            if(fragment.refreshLayout.isShown()) {
                fragment.refreshLayout.setRefreshing(false);
            }
            fragment.listView.stopLoadMore();
            // Page 1 starts a fresh accumulation, so the cache is emptied before the new results
            // are added to it.
            if (fragment.page==1 && fragment.cachedOrders!=null){
                fragment.cachedOrders.clear();
            }
            Bundle bundle = intent.getExtras();
            fragment.orders = (ArrayList) bundle.getSerializable("order");
            if (fragment.orders != null && fragment.orders.size() > 0) {
                fragment.cachedOrders.addAll(fragment.orders);
                // Page 1 shows just the received list, and later pages show the whole cache. For
                // example, 10 orders on page 1 and then 5 on page 2 give 15 rows.
                if(fragment.page==1) {
                    fragment.adapter.setOrders(fragment.orders);
                }else{
                    fragment.adapter.setOrders(fragment.cachedOrders);
                }
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                // An empty result clears the rows and shows the empty view only on page 1. An empty
                // later page keeps the rows already shown.
                if(fragment.page==1){
                    fragment.adapter.setOrders(fragment.cachedOrders);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
