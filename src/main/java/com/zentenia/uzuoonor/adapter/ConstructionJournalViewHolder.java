/*
 * Caches the time, name and detail text views of one journal row, along with the
 * ConstructionJournalAdapter that built it.
 */
package com.zentenia.uzuoonor.adapter;

import android.widget.TextView;

class ConstructionJournalViewHolder {

    final ConstructionJournalAdapter adapter;

    TextView timeText;
    TextView nameText;
    TextView detailText;


    ConstructionJournalViewHolder(ConstructionJournalAdapter adapter) {
        this.adapter = adapter;
    }

}
