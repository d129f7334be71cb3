/*
 * Holds one row's text and image views so getView can take them from the view tag instead of
 * looking them up again.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    private final MarkScreenAdapter adapter;
    TextView text;
    ImageView image;

    ViewHolder(MarkScreenAdapter adapter) {
        this.adapter = adapter;
    }

}
