/*
 * Caches the message and change-amount text views of one settlement row for
 * SettlementPaymentAdapter.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.TextView;

class SettlementPaymentViewHolder {

    final SettlementPaymentAdapter adapter;

    TextView messageText;
    TextView changeText;

    SettlementPaymentViewHolder(SettlementPaymentAdapter adapter) {
        this.adapter = adapter;
    }

}
