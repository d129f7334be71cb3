/*
 * Caches the five text views of one Ubean record row, along with the UbeanDetailAdapter that built
 * it.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.TextView;

class UbeanDetailViewHolder {

    final UbeanDetailAdapter adapter;

    TextView timeText;
    TextView moneyText;
    TextView balanceText;
    TextView addressText;
    TextView contractItemNameText;

    UbeanDetailViewHolder(UbeanDetailAdapter adapter) {
        this.adapter = adapter;
    }


}
