/*
 * When the dialog's confirm button is pressed, asks the cloud service client to remove the
 * screen's merchant, identified by the activity's merchantsID, from the house owner's favorites.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

import com.zentenia.cloudservice.CloudServiceClient;

class MerchantsIntroductionConfirmListener implements DialogInterface.OnClickListener {
    final MerchantsIntroductionActivity activity;

    MerchantsIntroductionConfirmListener(MerchantsIntroductionActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        CloudServiceClient.peekInstance().deleteHouseOwnersFavoriteMerchant(activity.merchantsID);
    }
}
