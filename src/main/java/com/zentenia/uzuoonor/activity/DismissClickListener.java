/*
 * Closes the dialog whose button was clicked and does nothing else.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final WelcomeActivity activity;

    DismissClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
