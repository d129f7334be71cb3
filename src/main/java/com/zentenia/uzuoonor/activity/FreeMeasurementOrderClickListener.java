/*
 * Dialog button handler that opens the order-details page for the order id it was built with, then
 * closes FreeMeasurementActivity.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

import com.zentenia.uzuoonor.pojo.MyOrder;

class FreeMeasurementOrderClickListener implements DialogInterface.OnClickListener {
    final FreeMeasurementActivity activity;
    final String orderId;
    FreeMeasurementOrderClickListener(FreeMeasurementActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the id is set on this MyOrder; its other fields keep their defaults.
        MyOrder myOrder = new MyOrder();
        myOrder.setId(orderId);
        ActivityLauncher.launchOrderDetailsNoPayment(activity, myOrder);
        activity.finish();
    }
}
