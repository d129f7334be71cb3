/*
 * Closes the withdraw success screen when its view is clicked.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

class WithdrawSucceedFinishClickListener implements View.OnClickListener {
    final WithdrawCashSucceed activity;

    WithdrawSucceedFinishClickListener(WithdrawCashSucceed activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
