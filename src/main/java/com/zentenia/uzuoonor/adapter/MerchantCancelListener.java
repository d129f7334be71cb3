/*
 * Negative-button listener of the merchant delete dialog. Its onClick does nothing, so the dialog
 * simply closes.
 */
package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

class MerchantCancelListener implements DialogInterface.OnClickListener {
    final MerchantAdapter adapter;

    MerchantCancelListener(MerchantAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
