package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class OrderMerchantCancelListener implements DialogInterface.OnClickListener {
    final OrderMerchantDetailActivity activity;
    OrderMerchantCancelListener(OrderMerchantDetailActivity activity){
        this.activity = activity;
    }

    /**
     * Cancel touches nothing in the activity; the held reference is never read.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //点击取消的方法
    }
}
