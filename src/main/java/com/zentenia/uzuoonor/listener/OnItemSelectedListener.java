/*
 * Callback that reports a chosen view together with its position and text.
 */
package com.zentenia.uzuoonor.listener;

import android.view.View;

public interface OnItemSelectedListener {
    void onItemSelected(View view, int position, String text);
}
