/*
 * Closes ContractQuoteDetialActivity when the view it is attached to is clicked, by calling finish
 * on the activity; no result is set.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

class QuoteDetailCloseListener implements View.OnClickListener {

    QuoteDetailCloseListener(final ContractQuoteDetialActivity activity) {
        this.activity = activity;
    }

    final ContractQuoteDetialActivity activity;

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
