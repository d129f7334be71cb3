package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

/**
 * Positive button listener of the merchant delete confirmation dialog.
 */
class MerchantConfirmListener implements DialogInterface.OnClickListener {
    final MerchantAdapter adapter;

    MerchantConfirmListener(MerchantAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
