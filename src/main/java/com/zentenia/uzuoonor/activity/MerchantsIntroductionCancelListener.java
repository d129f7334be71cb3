/*
 * A dialog button listener for the merchant introduction screen. Its click takes no action of its
 * own.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class MerchantsIntroductionCancelListener implements DialogInterface.OnClickListener {
    final MerchantsIntroductionActivity activity;

    MerchantsIntroductionCancelListener(MerchantsIntroductionActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
