/*
 * Reacts to a tap on the located-city text according to CityActivity.position. At 2, set once a
 * city is located, the shown text is chosen as the city. At 3, set when location failed, locating
 * starts again. Any other position, such as 1 while locating, ignores the tap.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class CityTextClickListener implements View.OnClickListener {

  CityTextClickListener(final SectionedCityListAdapter owner, final TextView textView) {
    this.owner = owner;
    this.textView = textView;
  }

  private final SectionedCityListAdapter owner;
  private final TextView textView;

  @Override
  public void onClick(View view) {

    if (owner.activity.position == 2) {
      Toast.makeText(owner.activity.getApplicationContext(), textView.getText().toString(), Toast.LENGTH_SHORT).show();
      owner.activity.chooseCity(textView.getText().toString());
    } else if (owner.activity.position == 3) {
      // 定位失败后点击重新定位
      owner.activity.position = 1;
      owner.activity.listView.setAdapter(owner.activity.adapter);
      owner.activity.adapter.notifyDataSetChanged();
      // The client is stopped, ready is set again and the location setup is redone before start,
      // so CityLocationListener accepts the next fix.
      owner.activity.locationClient.stop();
      owner.activity.ready = true;
      owner.activity.setupLocation();
      owner.activity.currentCity = "";
      owner.activity.locationClient.start();
    }

  }

}
