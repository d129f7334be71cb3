package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

import com.zentenia.uzuoonor.pojo.MyOrder;

class ReleaseMerchandiseOrderClickListener implements DialogInterface.OnClickListener {
    final ReleaseMerchandiseDemandActivity activity;
    final String orderId;

    ReleaseMerchandiseOrderClickListener(ReleaseMerchandiseDemandActivity activity, String str) {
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
