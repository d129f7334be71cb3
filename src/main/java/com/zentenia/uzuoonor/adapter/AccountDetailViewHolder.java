/*
 * Caches the five text views of one account-detail row, along with the AccountDetailAdapter passed
 * to its constructor.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.TextView;

class AccountDetailViewHolder {

    final AccountDetailAdapter adapter;

    TextView typeText;
    TextView balanceText;
    TextView timeText;
    TextView amountText;
    TextView remarkText;

    AccountDetailViewHolder(AccountDetailAdapter adapter) {
        this.adapter = adapter;
    }

}
