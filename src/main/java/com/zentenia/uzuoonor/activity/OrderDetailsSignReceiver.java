/*
 * Drives the signed order detail screen from local broadcasts. The order detail reply starts three
 * requests: the winning worker's account info, the items of the signed contract, and the detail of
 * each contract that belongs to the winner. Each reply then fills one part of the activity: the
 * worker view, the contract label, or the item grid. The replies can come back in any order,
 * because each branch writes only its own fields.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.adapter.OrderDetailAdapter;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.pojo.OrdersDetail;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.StringUtils;

import java.util.ArrayList;

class OrderDetailsSignReceiver extends BroadcastReceiver {
    final OrderDetailsSignActivity activity;
    OrderDetailsSignReceiver(OrderDetailsSignActivity activity ){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("getOrdersDetail_success")) {
            // 订单
            Bundle mbundle = intent.getExtras();
            activity.ordersDetail = (OrdersDetail) (mbundle.getSerializable("ordersDetail"));
            // The order part of the screen is drawn before any of the follow-up requests are sent.
            activity.showOrderView();

            // 班组长
            if (StringUtils.isEmpty(activity.ordersDetail.getWinner_account_id()))
            {
                // Without a winner, no worker, contract or item request is sent, so those parts of
                // the screen stay empty.
                Toast.makeText(activity, "中标人为null",
                        Toast.LENGTH_SHORT).show();
            } else {
                CloudServiceClient.peekInstance().getWorkerAccountInfo(
                        activity.ordersDetail.getWinner_account_id());
                if (activity.ordersDetail.getContractseslist() != null) {
                    // The contract list is only checked for null here; getSignConstracts() decides
                    // which contract is the signed one.
                    activity.contracts = activity.ordersDetail.getSignConstracts();
                    if(activity.contracts != null){
                        // 获取合同条目
                        CloudServiceClient.peekInstance().getContractItems(activity.contracts.getId());
                    }
                    // Every contract whose worker account equals the winner's gets its own detail
                    // request, so two matches give two replies and the later one sets the label.
                    for (int i = 0; i < activity.ordersDetail.getContractseslist().size(); i++) {
                        if ((activity.ordersDetail.getWinner_account_id())
                                .equals(activity.ordersDetail.getContractseslist().get(i)
                                        .getWorker_account_id())) {
                            activity.winner_account_id = activity.ordersDetail.getWinner_account_id();
                            CloudServiceClient.peekInstance().getContract(
                                    activity.ordersDetail.getContractseslist().get(i).getId());
                        }
                    }
                }
            }
        } else if (action.equals("getworkerinfo_success")) {
            // 班组长信息
            Bundle mbundle = intent.getExtras();
            if (mbundle != null) {
                // A null worker is stored as well, but the view is redrawn only for a worker that
                // is present.
                activity.worker = (Worker) (mbundle.getSerializable("worker"));
                if (activity.worker != null) {
                    activity.showWhorkerView();
                }
            }
        } else if (action.equals("getcontractDetail_success")) {
            // 获取合同的返回
            Bundle mbundle = intent.getExtras();
            if (mbundle != null) {
                activity.contractDetail = (ContractDetail) (mbundle.getSerializable("contractdetail"));
                if (activity.contractDetail != null) {
                    // A non-numeric total leaves the label unchanged instead of failing in
                    // Double.valueOf.
                    if (StringUtils.isNumeric(activity.contractDetail.getTotal_amount())) {

                        // The label is the second party's name plus the total divided by 100, so a
                        // total of "12345" shows as 123.45元.
                        activity.contract
                                .setText(activity.contractDetail.getSecond_part().getName()
                                        + "的合同/"
                                        + Double.valueOf(activity.contractDetail.getTotal_amount()) / 100.0 + "元");
                    }
                }
            }
        } else if (action.equals("getcontractItem_success")) {
            Bundle bundle = intent.getExtras();
            ArrayList<ContractItem> list = (ArrayList<ContractItem>) bundle.getSerializable("list");
            // A later list with a different contract id is ignored; otherwise it replaces the kept
            // one and the grid is rebuilt from it.
            if (activity.contractItems == null) {
                activity.contractItems = list;
            } else {
                if (activity.contractItems != null && list != null && !activity.contractItems.isEmpty() && !list.isEmpty()) {
                    if (!activity.contractItems.get(0).getContract_id().equals(list.get(0).getContract_id())) {
                        return;
                    }
                }
                activity.contractItems = list;
            }
            // Covers the case where the first list received was null, which leaves no grid to
            // build.
            if (activity.contractItems == null) {
                return;
            }
            // A new adapter is made on each accepted list, and setupGrid() runs before it is
            // attached to the grid.
            activity.orderDetailsSignProcessAdapter = new
                    OrderDetailAdapter(activity,
                    activity.contractItems);
            activity.setupGrid();
            activity.grid.setAdapter(activity.orderDetailsSignProcessAdapter);
        }
    }
}
