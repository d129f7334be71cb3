package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

import com.zentenia.cloudservice.CloudServiceClient;

/**
 * Positive button listener of the merchant delete confirmation dialog: deletes the favourite
 * merchant of the row's position.
 */
class MerchantConfirmListener implements DialogInterface.OnClickListener {
    final MerchantAdapter adapter;
    final int position;

    MerchantConfirmListener(MerchantAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        CloudServiceClient.peekInstance().deleteHouseOwnersFavoriteMerchant(adapter.merchants
                .get(position).getId());
    }
}
