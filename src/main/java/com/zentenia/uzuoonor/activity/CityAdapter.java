/*
 * Backs a plain list of cities: each row shows one City's name in the item_pro_city layout, and
 * rows are reused through a CityAdapterViewHolder stored as the view's tag. The list passed to the
 * constructor replaces the empty default and is read directly, so the caller's later edits to it
 * show after notifyDataSetChanged.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.City;

import java.util.ArrayList;
import java.util.List;

class CityAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private List<City> cities = new ArrayList<>();

  public CityAdapter(final CityActivity activity, Context context, List<City> cities) {
    this.activity = activity;
    inflater = LayoutInflater.from(context);
    this.cities = cities;
  }

  final CityActivity activity;

  @Override
  public int getCount() {
    return cities.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself, not the City, so callers needing the city must index the list.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    CityAdapterViewHolder holder;

    // Only fresh rows are inflated and searched for the name view. Recycled rows reuse the holder
    // kept in their tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_pro_city, null);
      holder = new CityAdapterViewHolder(this);
      holder.nameView = (TextView) convertView.findViewById(R.id.name);
      convertView.setTag(holder);
    } else {
      holder = (CityAdapterViewHolder) convertView.getTag();
    }

    holder.nameView.setText(cities.get(position).getName());
    return convertView;
  }
}
