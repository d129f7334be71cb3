/*
 * Feeds contract broadcasts into ContractSignActivity's fields. The item list and the contract
 * detail arrive in separate broadcasts, and showView needs the detail, so only a non-null detail
 * lets either branch show the view. A status-post success toasts, may open the order page and
 * closes the activity.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentenia.uzuoonor.pojo.ContractDetail;

import java.util.ArrayList;

class ContractSignReceiver extends BroadcastReceiver {
    final ContractSignActivity activity;
    ContractSignReceiver(ContractSignActivity activity) {
     this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("getcontractItem_success")) {
            // The raw cast keeps whatever list the extra holds. A missing "list" extra leaves
            // contractItems null, so the adapter and the view stay as they were.
            activity.contractItems = (ArrayList) intent.getExtras().get("list");
            if (activity.contractItems != null) {
                activity.contractDetailItemListAdapter.setItems(activity.contractItems);
                // If the detail has not arrived yet, showView waits for the detail branch, which
                // calls it on its own.
                if (activity.contractDetail != null) {
                    activity.showView();
                }
            }
        } else if ("post_contracts_status_success".equals(action)) {
            Toast.makeText(activity, "合同签订成功", Toast.LENGTH_SHORT).show();
            // The signed order's page opens with its id. The activity finishes whether or not an
            // order id exists.
            if (!TextUtils.isEmpty(activity.contractDetail.getOrder_id())) {
                ActivityLauncher.launchOrderDetailsSign(activity, activity.contractDetail.getOrder_id());
            }
            activity.finish();
        } else if (action.equals("getcontractDetail_success")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // This branch checks only the detail, so showView can run before any items are set
                // on the adapter.
                activity.contractDetail = (ContractDetail) bundle.getSerializable("contractdetail");
                if (activity.contractDetail != null) {
                    activity.showView();
                }
            }
        }
    }
}
