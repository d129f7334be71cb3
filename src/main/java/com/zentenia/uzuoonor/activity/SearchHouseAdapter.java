/*
 * Adapts the search screen's list of found places to rows showing each place's name and address.
 * It reads the activity's list field on every call instead of holding its own copy, so replacing
 * that list and calling notifyDataSetChanged is enough to refresh the rows.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;

public class SearchHouseAdapter extends BaseAdapter {
    final SearchHouseActivity activity;

    public SearchHouseAdapter(SearchHouseActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        // A null list, which the search listener sets when nothing is found, shows as zero rows.
        return this.activity.list == null ? 0 : this.activity.list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; a recycled row just gets
            // its text replaced.
            convertView = this.activity.getLayoutInflater().inflate(R.layout.item_search_house, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.search_house_text)).setText(this.activity.list.get(position).name);
        ((TextView) convertView.findViewById(R.id.search_house_add)).setText(this.activity.list.get(position).address);
        return convertView;
    }
}
