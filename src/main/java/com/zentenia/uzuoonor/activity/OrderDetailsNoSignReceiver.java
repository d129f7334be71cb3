/*
 * Drives the unsigned order detail screen from local broadcasts, writing every result into the
 * activity's fields and views. The order detail comes first and triggers one worker info request
 * per candidate. Each worker reply is matched back to its candidate and added to the worker list.
 * Once the worker list is as long as the candidate list, one contract request is sent per
 * contract. Each contract reply is added to the contract list and shown through the contract
 * adapter.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.pojo.OrdersDetail;
import com.zentenia.uzuoonor.pojo.Worker;

/**
 * 订单详情(未签约)监听类
 */
class OrderDetailsNoSignReceiver extends BroadcastReceiver {
    /**
     * Owning screen; its order, worker and contract lists, adapters and empty-state views are read
     * and replaced directly here.
     */
    final OrderDetailsNoSignActivity activity;

    OrderDetailsNoSignReceiver(OrderDetailsNoSignActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("getOrdersDetail_success")){
            Bundle mbundle = intent.getExtras();
            activity.ordersDetail = (OrdersDetail)mbundle.getSerializable("ordersDetail");
            // The views are filled before the status check, so they are updated even when the
            // screen then closes.
            activity.setValue();
            // A status above 1 closes this screen, which shows only unsigned orders; the candidate
            // branch below still runs after finish() is called.
            if(activity.ordersDetail != null && activity.ordersDetail.getStatus() > 1){
                // 注销监听
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(activity.localReceiver);
                System.out.println("" + activity.ordersDetail.getStatus());
                activity.finish();
            }
            // 判断报名人员列表是非为空
            if (activity.ordersDetail != null && activity.ordersDetail.getWorkerandidateslist() != null && activity.ordersDetail.getWorkerandidateslist().size() > 0) {
                // Cleared before the requests go out, so the size check in the worker branch
                // counts only replies to this round.
                activity.workersList.clear();
                for (int i = 0; i < activity.ordersDetail.getWorkerandidateslist().size(); i++) {
                    CloudServiceClient.peekInstance().getWorkerAccountInfo(activity.ordersDetail.getWorkerandidateslist().get(i).getAccount_id());
                }
            } else {
                // With no candidates, no worker replies arrive and contracts are never requested,
                // so both empty views are shown here.
                activity.noforeman.setVisibility(android.view.View.VISIBLE);
                activity.nocontract.setVisibility(android.view.View.VISIBLE);
            }
        } else if (action.equals("getcontractDetail_success")){
            Bundle mbundle = intent.getExtras();
            if (mbundle != null) {
                ContractDetail contractDetail = (ContractDetail) mbundle.getSerializable("contractdetail");
                if (contractDetail != null) {
                    // A reply that carries no contract adds nothing, and the empty view is shown
                    // only if the list is still empty.
                    activity.contractDetailsList.add(contractDetail);
                }
            }
            // 合同列表适配器
            if (activity.contractDetailsList.size() > 0) {
                activity.odclAdapter.setContracts(activity.contractDetailsList);
            } else {
                activity.nocontract.setVisibility(android.view.View.VISIBLE);
            }
        } else if (action.equals("getworkerinfo_success")){
            Bundle mbundle = intent.getExtras();
            if (mbundle != null) {
                Worker worker = (Worker) mbundle.getSerializable("worker");
                // The reply is tied to a candidate by phone number and takes that candidate's
                // account id as its id; if several candidates share a phone, the last one in the
                // list wins.
                if (worker != null && activity.ordersDetail.getWorkerandidateslist() != null) {
                    for (int j = 0; j < activity.ordersDetail.getWorkerandidateslist().size(); j++) {
                        if ((activity.ordersDetail.getWorkerandidateslist().get(j).getPhone()).equals( worker.getPhone())) {
                            worker.setId(activity.ordersDetail.getWorkerandidateslist().get(j).getAccount_id());
                        }
                    }
                }
                if (worker != null) {
                    // A reply with no worker adds nothing, so it does not count toward the total
                    // checked below.
                    activity.workersList.add(worker);
                }
            }
            //班组长列表适配器
            if (activity.workersList.size() > 0) {
                activity.odnslAdapter.setWorkers(activity.workersList);
            } else {
                activity.noforeman.setVisibility(android.view.View.VISIBLE);
            }
            // 所有报名人员信息获取完成后
            if (activity.workersList.size() == activity.ordersDetail.getWorkerandidateslist().size()) {
                if (activity.ordersDetail.getContractseslist() != null && activity.ordersDetail.getContractseslist().size() > 0) {
                    // Cleared so contract replies from an earlier round are not shown twice.
                    activity.contractDetailsList.clear();
                    for (int i = 0; i < activity.ordersDetail.getContractseslist().size(); i++) {
                        CloudServiceClient.peekInstance().getContract(activity.ordersDetail.getContractseslist().get(i).getId());
                    }
                } else {
                    activity.nocontract.setVisibility(android.view.View.VISIBLE);
                }
            }
        }
    }
}
