/*
 * Feeds a list view with one row per Role, showing the role's name and painting the row whose id
 * matches selectedId gray and every other row white. Callers fill it with setData, which also
 * stores a NearbyType for getNearbyType and clears the selection, and then mark a row with
 * setSelectedId; both calls make the list redraw. Rows are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenia.cloudservice.pojo.enums.NearbyType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.Role;

import java.util.ArrayList;

public class MarkScreenAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Role> roles;
	private NearbyType nearbyType;
	/**
	 * Empty means no row is highlighted; getView checks it with TextUtils.isEmpty, so null behaves
	 * the same way.
	 */
	private String selectedId = "";

	public MarkScreenAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	public NearbyType getNearbyType() {
		return nearbyType;
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
		notifyDataSetChanged();
	}

	public void setData(ArrayList<Role> roles, NearbyType nearbyType) {
		this.roles = roles;
		this.nearbyType = nearbyType;
		selectedId = "";
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		// Until setData has been called roles is null, and the list then shows no rows.
		if (roles != null && roles.size() > 0) {
			count = roles.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return roles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_mark_screen, null);
			holder.text = (TextView) convertView
					.findViewById(R.id.mark_item_text);
			holder.image = (ImageView) convertView
					.findViewById(R.id.mark_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Role role = roles.get(position);
		holder.text.setText(role.getName());
		// Both colours are set on every call because a recycled row may still carry the gray of
		// the row it showed before.
		if (!TextUtils.isEmpty(selectedId)
				&& selectedId.equals(role.getId())) {
			convertView.setBackgroundResource(R.color.gray);
		} else {
			convertView.setBackgroundResource(R.color.white);
		}
		return convertView;
	}

}
