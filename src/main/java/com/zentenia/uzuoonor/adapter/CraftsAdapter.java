/*
 * Lists crafts and marks with a check view those whose id appears in the selected-id list.
 * setCraftsAndType and setSelectedIds each replace state and refresh, and getView works out each
 * row's selection again on every bind.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.cloudservice.pojo.enums.NearbyType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.Role;

import java.util.ArrayList;

public class CraftsAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Role.Crafts> crafts;
	private NearbyType nearbyType;
	private ArrayList<String> selectedIds = null;

	public CraftsAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setSelectedIds(ArrayList<String> ids) {
		selectedIds = ids;
		notifyDataSetChanged();
	}

	public void setCraftsAndType(ArrayList<Role.Crafts> c, NearbyType t) {
		crafts = c;
		nearbyType = t;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give a count of 0.
		return (crafts != null && crafts.size() > 0) ? crafts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return crafts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CraftsViewHolder h;
		if (convertView == null) {
			h = new CraftsViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.item_mark_third_screen, null);
			h.nameView = (TextView) convertView.findViewById(R.id.mark_item_text);
			h.checkView = (TextView) convertView.findViewById(R.id.mark_item_check);
			convertView.setTag(h);
		} else {
			h = (CraftsViewHolder) convertView.getTag();
		}

		Role.Crafts c = crafts.get(position);
		h.nameView.setText(c.getName());

		boolean selected = false;

		// A null selection marks nothing. Otherwise the craft is checked if any id matches; for
		// example, selected ["c2", "c5"] checks the craft with id "c5".
		if (selectedIds != null) {
			for (String id : selectedIds) {
				selected = c.getId().equals(id) ? true : selected;
			}
		}

		if (selected) {
			h.checkView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the check view's space in the layout, so rows do not shift between
			// checked and unchecked; setting visibility both ways also resets recycled rows.
			h.checkView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
