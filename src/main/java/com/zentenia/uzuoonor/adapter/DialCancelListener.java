/*
 * Handles the negative button of the dial confirmation dialog. It does nothing, so the dialog
 * simply closes.
 */
package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

class DialCancelListener implements DialogInterface.OnClickListener {

    final ForemanResponseAdapter adapter;

    DialCancelListener(ForemanResponseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
