/*
 * Caches one worker row's text views, score icon and the two action buttons for
 * ForemanResponseAdapter.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ForemanViewHolder {

    final ForemanResponseAdapter adapter;

    TextView rolesText;
    TextView nameText;
    ImageView gradeImage;
    ImageView phoneButton;
    ImageView dialogueButton;

    ForemanViewHolder(ForemanResponseAdapter adapter) {
        this.adapter = adapter;
    }

}
