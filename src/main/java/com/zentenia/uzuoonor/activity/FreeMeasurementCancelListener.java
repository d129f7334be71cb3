/*
 * Dialog button handler that closes FreeMeasurementActivity without opening any other page.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class FreeMeasurementCancelListener implements DialogInterface.OnClickListener {
    final FreeMeasurementActivity activity;
    FreeMeasurementCancelListener(FreeMeasurementActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
