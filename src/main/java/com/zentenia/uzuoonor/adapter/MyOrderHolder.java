package com.zentenia.uzuoonor.adapter;

import android.widget.TextView;

/**
 * Views of one order row, cached in its tag when first inflated.
 */
class MyOrderHolder {
    final MyOrderAdapter adapter;

    TextView address;//address
    TextView worker;//worker role + craft
    TextView number;//order's order number
    TextView time;//order's created time
    TextView appointTime;
    TextView state;//order's status

    MyOrderHolder(MyOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
