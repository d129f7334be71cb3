/*
 * Caches a city row's name TextView, so CityAdapter.getView looks it up only once per inflated
 * row.
 */
package com.zentenia.uzuoonor.activity;

import android.widget.TextView;

class CityAdapterViewHolder {
  CityAdapterViewHolder(final CityAdapter owner) {
    this.owner = owner;
  }

  private final CityAdapter owner;

  TextView nameView;
}
