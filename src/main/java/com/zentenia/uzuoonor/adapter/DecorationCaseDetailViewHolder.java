/*
 * Keeps the description view and the photo container of a case-detail row, so
 * DecorationCaseDetailAdapter can clear and refill a recycled row.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 装修案例项ViewHolder
 */

class DecorationCaseDetailViewHolder {
    final DecorationCaseDetailAdapter adapter;
    TextView descriptionView;
    LinearLayout imageLayout;

    DecorationCaseDetailViewHolder(DecorationCaseDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
