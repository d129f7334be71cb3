/*
 * Dialog button handler that opens the no-payment order details screen for the order just posted,
 * then closes the demand release screen.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

import com.zentenia.uzuoonor.pojo.MyOrder;

class PostDemandOrderClickListener implements DialogInterface.OnClickListener {
    final ReleaseDemandActivity activity;
    final String orderId;

    PostDemandOrderClickListener(ReleaseDemandActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The order passed on carries only the id taken from the post-success broadcast.
        MyOrder myOrder = new MyOrder();
        myOrder.setId(this.orderId);
        ActivityLauncher.launchOrderDetailsNoPayment(this.activity, myOrder);
        // Finishing after the launch removes the release form from the back stack.
        this.activity.finish();
    }
}
