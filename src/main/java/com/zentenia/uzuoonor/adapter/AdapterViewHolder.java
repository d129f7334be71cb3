package com.zentenia.uzuoonor.adapter;

import android.widget.TextView;

/**
 * Holds five text views for one AccountDetailAdapter row.
 */
class AdapterViewHolder {

    final AccountDetailAdapter adapter;

    TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourthText;
    TextView fifthText;

    AdapterViewHolder(AccountDetailAdapter adapter) {
        this.adapter = adapter;
    }

}
