package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

import com.zentenia.uzuoonor.pojo.MyOrder;

class PostDemandOrderClickListener implements DialogInterface.OnClickListener {
    final ReleaseDemandActivity activity;
    final String orderId;

    PostDemandOrderClickListener(ReleaseDemandActivity activity, String str) {
        this.activity = activity;
        this.orderId = str;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        MyOrder myOrder = new MyOrder();
        myOrder.setId(this.orderId);
        ActivityLauncher.launchOrderDetailsNoPayment(this.activity, myOrder);
        this.activity.finish();
    }
}
