/*
 * Caches the six text views of one consumption row; ConsumptionAdapter stores it as the row view's
 * tag.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.TextView;

class ConsumptionHolder {
    final ConsumptionAdapter adapter;

    TextView time;
    TextView money;
    TextView role;
    TextView craft;
    TextView address;
    TextView contractItemName;

    ConsumptionHolder(ConsumptionAdapter adapter) {
        this.adapter = adapter;
    }
}
