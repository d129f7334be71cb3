/*
 * Lists ChooseCityActivity.cityList as item_nor_choose_city rows, recycling views through
 * ChooseCityViewHolder. Each row shows the city name. It also shows a check mark when that name
 * equals UzuooNormalApp.currentCity, which CityPickItemClickListener sets when a city is tapped.
 */
package com.zentenia.uzuoonor.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;

class CityListAdapter extends BaseAdapter {
	
	final ChooseCityActivity activity;
	private LayoutInflater inflater;
	
	CityListAdapter(ChooseCityActivity activity){
		this.activity=activity;
		inflater = activity.getLayoutInflater();
	}
	
    @Override
    public int getCount() {
        // cityList must be non-null before the adapter is attached, because its size is read
        // directly.
        return activity.cityList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return activity.cityList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseCityViewHolder holder;
        if (convertView == null) {
            holder = new ChooseCityViewHolder(activity);
            convertView = inflater.inflate(R.layout.item_nor_choose_city, null);
            holder.cityName = (TextView) convertView.findViewById(R.id.item_pro_choose_city_name);
            holder.checkMark = (TextView) convertView.findViewById(R.id.city_check);
            convertView.setTag(holder);
        } else {
            holder = (ChooseCityViewHolder) convertView.getTag();
        }
        holder.cityName.setText(activity.cityList.get(position).getName());
        // currentCity must be non-null, since equals is called on it. INVISIBLE rather than GONE
        // keeps the mark's space, so every row lays out the same way whether or not it is checked.
        if(UzuooNormalApp.currentCity.equals(activity.cityList.get(position).getName())){
            holder.checkMark.setVisibility(View.VISIBLE);
        }else{
        	holder.checkMark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    
}
