/*
 * Caches the four text views of a change-order row; ContractChangesAdapter keeps it in the row's
 * tag for reuse.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.TextView;

/**
 * 变更单ViewHolder
 */

class ContractChangesViewHolder {
    final ContractChangesAdapter adapter;

    TextView timeView;
    TextView titleView;
    TextView moneyView;
    TextView contentView;

    ContractChangesViewHolder(ContractChangesAdapter adapter) {
        this.adapter = adapter;
    }
}
