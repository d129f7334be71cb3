/*
 * Caches the time text, the description text and the photo container of one building-log row for
 * reuse by BuildingLogAdapter.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class BuildingLogViewHolder {

    final BuildingLogAdapter adapter;

    TextView timeText;
    TextView descriptionText;
    LinearLayout imagesLayout;

    BuildingLogViewHolder(BuildingLogAdapter adapter) {
        this.adapter = adapter;
    }

}
