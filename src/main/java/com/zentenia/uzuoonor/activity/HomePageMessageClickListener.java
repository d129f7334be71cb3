/*
 * Click handler for the home page's message popup text, built for each message by
 * HomePageReceiver. By push type it opens contract signing, the construction process or order
 * details on the receiver's activity. The construction branches also request the contract from the
 * cloud service. Whatever the type, the popup window is then dismissed if it exists.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.ReceivePMType;
import com.zentenia.cloudservice.pojo.rpm.BaseRMsg;
import com.zentenia.cloudservice.pojo.rpm.OrderMessage;

class HomePageMessageClickListener implements View.OnClickListener {
    final HomePageReceiver receiver;
    final ReceivePMType type;
    final BaseRMsg baseRMsg;

    HomePageMessageClickListener(HomePageReceiver receiver, ReceivePMType type, BaseRMsg baseRMsg) {
        this.receiver = receiver;
        this.type = type;
        this.baseRMsg = baseRMsg;
    }

    @Override
    public void onClick(View view) {
        // Every branch that reads a field casts to OrderMessage, so a message of these types that
        // is not an OrderMessage throws ClassCastException.
        if (type == ReceivePMType.RMSG_SIGN_CONSTRACT_REMIND) {
            OrderMessage orderMessage = (OrderMessage) baseRMsg;
            ActivityLauncher.launchContractSignById(receiver.activity, orderMessage.getContract_id());
        } else if (type == ReceivePMType.RMSG_START_CONSTRUCTION
                || type == ReceivePMType.RMSG_CHECK_CONSTRUCTION_PROJECT) {
            OrderMessage orderMessage = (OrderMessage) baseRMsg;
            // Start and check messages pass an empty item id, while the clause-status and
            // final-payment branches pass the message's contract item id.
            ActivityLauncher.launchConstructionProcess(receiver.activity, "", orderMessage.getOrder_id());
            CloudServiceClient.peekInstance().getContract(orderMessage.getContract_id());
        } else if (type == ReceivePMType.RMSG_CONTRACT_CLAUSE_STATUS) {
            OrderMessage orderMessage = (OrderMessage) baseRMsg;
            ActivityLauncher.launchConstructionProcess(receiver.activity, orderMessage.getContractitem_id(),
                    orderMessage.getOrder_id());
            CloudServiceClient.peekInstance().getContract(orderMessage.getContract_id());
        } else if (type == ReceivePMType.RMSG_FINAL_PAYMENT_REMIND) {
            OrderMessage orderMessage = (OrderMessage) baseRMsg;
            ActivityLauncher.launchConstructionProcess(receiver.activity, orderMessage.getContractitem_id(),
                    orderMessage.getOrder_id());
            CloudServiceClient.peekInstance().getContract(orderMessage.getContract_id());
        } else if (type == ReceivePMType.RMSG_NEW_ORDER) {
            OrderMessage orderMessage = (OrderMessage) baseRMsg;
            // The popup text is replaced before the order details page opens.
            receiver.activity.popupMsgContent.setText("你的订单已有人接单");
            ActivityLauncher.launchOrderDetailsNoSign(receiver.activity, orderMessage.getOrder_id());
        } else if (type == ReceivePMType.RMSG_ORDER_ROBBED) {
            OrderMessage orderMessage = (OrderMessage) baseRMsg;
            ActivityLauncher.launchOrderDetailsNoSign(receiver.activity, orderMessage.getOrder_id());
        } else if (type == ReceivePMType.RMSG_CONSTRUCTION_ITEM_REVIEW) {
            // review messages open nothing
        } else if (type == ReceivePMType.RMSG_CONSTRUCTION_LOG_STATUS) {
            OrderMessage orderMessage = (OrderMessage) baseRMsg;
            ActivityLauncher.launchConstructionProcess(receiver.activity, "", orderMessage.getOrder_id());
            CloudServiceClient.peekInstance().getContract(orderMessage.getContract_id());
        }
        // Dismissal runs after every type, including the review type and unlisted types that open
        // nothing.
        if (receiver.activity.popupWindow != null) {
            receiver.activity.popupWindow.dismiss();
        }
    }
}
