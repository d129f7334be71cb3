/*
 * Caches the name, amount and days text views of one row for ContractItemAdapter's view recycling.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.TextView;

/**
 * 待添加的工程进度的ViewHolder
 */

class ContractItemViewHolder {
    final ContractItemAdapter adapter;
    TextView nameView;
    TextView moneyView;
    TextView dayView;

    ContractItemViewHolder(ContractItemAdapter adapter) {
        this.adapter = adapter;
    }
}
