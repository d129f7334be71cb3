/*
 * Lists merchandise entries with title, description, unit price, update time and first photo.
 * setItems swaps the list and refreshes. getView reuses a MerchandiseViewHolder from the row tag
 * and loads the photo through the shared ImageLoader using the app-wide display options.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.Merchandise;
import com.zentenia.uzuoonor.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MerchandiseAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Merchandise> items;

	public MerchandiseAdapter(Activity activity) {
		super();
		this.activity = activity;
		// Starting with an empty list keeps the count at 0 before setItems; setItems(null) also
		// gives 0.
		items = new ArrayList<Merchandise>();
	}

	public void setItems(ArrayList<Merchandise> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MerchandiseViewHolder h;

		if (convertView == null) {
			h = new MerchandiseViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.item_decorationcase, parent, false);
			h.titleView = (TextView) convertView.findViewById(R.id.item_title);
			h.descriptionView = (TextView) convertView.findViewById(R.id.item_description);
			h.timeView = (TextView) convertView.findViewById(R.id.item_time);
			h.priceView = (TextView) convertView.findViewById(R.id.price);
			h.imageView = (ImageView) convertView.findViewById(R.id.item_imageview);
			convertView.setTag(h);
		} else {
			h = (MerchandiseViewHolder) convertView.getTag();
		}
		h.titleView.setText(items.get(position).getName());
		h.descriptionView.setText(items.get(position).getDescription());
		// The price is kept in hundredths: 1500 shows as "单价:15.0￥/" followed by the charge unit.
		h.priceView.setText("单价:" + items.get(position).getPrice() / 100.0 + "￥/" + items.get(position).getCharge_unit());
		h.timeView.setText(DateUtils.formatTimestamp(Long.valueOf(items.get(position).getUpdate_time())));
		// An entry with no photos shows the default drawable. This branch also replaces the image
		// left on a recycled row, and the other branch records the loaded URL as the image view's
		// tag.
		if (items.get(position).getPhotos().length > 0) {
			h.imageView.setTag(items.get(position).getPhotos()[0]);
			ImageLoader.getInstance().displayImage(items.get(position).getPhotos()[0], h.imageView, UzuooNormalApp.imageOptions);
		} else {
			h.imageView.setImageResource(R.drawable.icon_default_img);
		}

		return convertView;
	}
}
