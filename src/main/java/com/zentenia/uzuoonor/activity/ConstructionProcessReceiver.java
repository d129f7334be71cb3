/*
 * Drives the loading sequence of ConstructionProcessActivity from cloud service broadcasts. A
 * contract-detail success shows the view, opens the loading dialog and requests the contract's
 * items. An items success stores them, stamps them with the order id, picks the final-payment item
 * for its panel and requests logs for item 0. Each logs success attaches logs to the item at
 * logItemIndex and requests the next, until the last response hands all items to the adapter and
 * closes the dialog. A system-dialog-close broadcast only sets the refresh flag.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.util.ContractItemUtil;

import java.util.ArrayList;

class ConstructionProcessReceiver extends BroadcastReceiver {

    final ConstructionProcessActivity activity;

    ConstructionProcessReceiver(final ConstructionProcessActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // equals is called on the action itself, so every broadcast delivered here must carry an
        // action.
        if (action.equals("getcontractItem_success")) {
            Bundle bundle = intent.getExtras();
            ArrayList<ContractItem> list = (ArrayList<ContractItem>) bundle.getSerializable("list");
            // The first list is always taken. A later list is dropped only when both lists are
            // non-empty and their first items name different contract ids: with current items from
            // contract A and a list from B, the method returns and nothing changes. A null or
            // empty list replaces the items.
            if (activity.contractItems == null) {
                activity.contractItems = list;
            } else {
                if ((activity.contractItems != null) && (list != null) && !activity.contractItems.isEmpty() && !list.isEmpty() && (!activity.contractItems.get(0).getContract_id().equals(list.get(0).getContract_id()))) {
                    return;
                }else{
                    activity.contractItems=list;
                }
            }
            // Items are stamped with orderId only when the activity has one. At i == 0 the log
            // chain starts for the first item, and its response is matched through logItemIndex,
            // which each full pass leaves at 0.
            if (!TextUtils.isEmpty(activity.orderId) && activity.contractItems != null) {
                for (int i = 0; i < activity.contractItems.size(); i++) {
                    activity.contractItems.get(i).setOrderId(activity.orderId);
                    if (i == 0) {
                        if (activity.contractDetail != null) {
                            CloudServiceClient.peekInstance().getContractItemBuildingLogs(activity.contractDetail.getId(),
                                    activity.contractItems.get(0).getId());
                        }
                    }
                }
                // Without an orderId this lookup is skipped, and weikuanitem keeps whatever value
                // it held before.
                activity.weikuanitem = ContractItemUtil.findFinalPaymentItem(activity.contractItems);
            }

            if (activity.weikuanitem != null) {
                activity.weikuan_layout.setVisibility(View.VISIBLE);
                // Status 0 shows the pay button and a prompt that the final payment still needs
                // escrow. Any other status hides the button with INVISIBLE, so it keeps its layout
                // space.
                if (activity.weikuanitem.getStatus() == 0) {
                    activity.construction_process_payment_weikuan_btn.setVisibility(View.VISIBLE);
                    activity.weikuan_status_show.setText("您需要托管尾款");
                } else {
                    activity.construction_process_payment_weikuan_btn.setVisibility(View.INVISIBLE);
                    activity.weikuan_status_show.setText("您已托管尾款");
                }
            } else {
                activity.weikuan_layout.setVisibility(View.GONE);
            }
        } else if (action.equals("getcontractDetail_success")) {
            Bundle bundle = intent.getExtras();
            // The detail arrives under "contractdetail". When it is null, nothing else in this
            // branch runs, and no item request is sent.
            activity.contractDetail = (ContractDetail) bundle.getSerializable("contractdetail");
            if (activity.contractDetail != null) {
                activity.showview();
                // The dialog shown here is dismissed only in the logs branch, after the last
                // item's logs arrive.
                activity.loadingDialog.show();
                CloudServiceClient.peekInstance().getContractItems(activity.contractDetail.getId());
                activity.cplAdapter.setContractId(activity.contractDetail.getId());
                activity.cplAdapter.setContractDetail(activity.contractDetail);
            }
        } else if ("get_contracts_item_buildinglogs_success".equals(action)) {
            // activity.logItemIndex is the index of the item whose logs are expected next. A value
            // of -1 stops log handling.
            if (activity.logItemIndex != -1) {
                // The index goes to get() before it is compared with the size, so it must lie
                // inside the current item list whenever a logs broadcast arrives.
                if (activity.contractItems != null && activity.contractItems.get(activity.logItemIndex) != null) {
                    Bundle bundle = intent.getExtras();
                    ArrayList logs = (ArrayList) bundle.getSerializable("logs");
                    activity.contractItems.get(activity.logItemIndex).setLogs(logs);
                    // Each response requests the next item's logs. With 3 items, logItemIndex goes
                    // 0→1→2→3. At 3 the adapter gets all items and logItemIndex is reset to 0 for
                    // the next load.
                    activity.logItemIndex += 1;
                    if (activity.logItemIndex < activity.contractItems.size()) {
                        // contractDetail is used without a null check here. It is set by the
                        // detail branch before items are requested.
                        CloudServiceClient.peekInstance().getContractItemBuildingLogs(activity.contractDetail.getId(),
                                activity.contractItems.get(activity.logItemIndex).getId());
                    } else {
                        activity.cplAdapter.setItems(activity.contractItems);
                        activity.logItemIndex = 0; // 重置成0
                        if (activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    }
                }
            }
        } else if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
            // Only the flag is set; what a refresh does is left to the activity.
            activity.refresh = true;
        }
    }

}
