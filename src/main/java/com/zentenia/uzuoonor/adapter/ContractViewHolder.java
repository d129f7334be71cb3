/*
 * Caches the name, money and foreman text views of one contract row for ContractAdapter.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.TextView;

class ContractViewHolder {

    final ContractAdapter adapter;

    TextView nameText;
    TextView moneyText;
    TextView foremanText;

    ContractViewHolder(ContractAdapter adapter) {
        this.adapter = adapter;
    }

}
