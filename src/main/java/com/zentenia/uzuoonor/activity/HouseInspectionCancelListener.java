/*
 * Dialog button handler that closes HouseInspectionActivity without opening any other page.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class HouseInspectionCancelListener implements DialogInterface.OnClickListener {
    final HouseInspectionActivity activity;
    HouseInspectionCancelListener(HouseInspectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
