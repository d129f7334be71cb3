/*
 * A dialog button listener for the merchant introduction screen. Its click does nothing beyond
 * receiving the event.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class MerchantsIntroductionDismissListener implements DialogInterface.OnClickListener {
    final MerchantsIntroductionActivity activity;

    MerchantsIntroductionDismissListener(MerchantsIntroductionActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
