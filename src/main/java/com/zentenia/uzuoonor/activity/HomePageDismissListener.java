/*
 * Dialog button handler that only dismisses the dialog; onClick never uses the stored activity.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class HomePageDismissListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;
    HomePageDismissListener(HomePageActivity activity) {
     this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
