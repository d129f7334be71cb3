/*
 * Closes the withdraw screen when its view is clicked.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

class WithdrawFinishClickListener implements View.OnClickListener {
    final WithdrawCashActivity activity;

    WithdrawFinishClickListener(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
