/*
 * Caches the letter header and name TextViews of one row in SectionedCityListAdapter so they can
 * be reused.
 */
package com.zentenia.uzuoonor.activity;

import android.widget.TextView;

class CityViewHolder {
    CityViewHolder(final SectionedCityListAdapter owner) {
        this.owner = owner;
    }

    private final SectionedCityListAdapter owner;

    TextView letterView;
    TextView nameView;

}
