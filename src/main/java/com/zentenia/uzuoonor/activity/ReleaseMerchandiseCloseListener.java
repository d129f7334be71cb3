/*
 * Dialog button handler that closes the merchandise reservation screen, whichever button it is
 * attached to.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class ReleaseMerchandiseCloseListener implements DialogInterface.OnClickListener {
    final ReleaseMerchandiseDemandActivity activity;

    ReleaseMerchandiseCloseListener(ReleaseMerchandiseDemandActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
