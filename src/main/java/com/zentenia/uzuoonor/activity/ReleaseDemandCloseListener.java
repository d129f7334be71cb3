/*
 * Dialog button handler that closes the demand release screen; the dialog and button arguments are
 * ignored.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class ReleaseDemandCloseListener implements DialogInterface.OnClickListener {
    final ReleaseDemandActivity activity;

    ReleaseDemandCloseListener(ReleaseDemandActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
