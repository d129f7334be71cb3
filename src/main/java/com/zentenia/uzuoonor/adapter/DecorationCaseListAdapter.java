/*
 * Lists decoration cases with their name, description, update time and a cover image. setCases
 * replaces the list and redraws. getView uses the first photo of each case's first item as the
 * cover, and falls back to a default drawable when that photo is missing.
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
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 装修案例列表适配器
 */

public class DecorationCaseListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts empty; setCases may pass null, which makes getCount report 0.
     */
    private ArrayList<DecorationCase> cases;

    public DecorationCaseListAdapter(Activity activity) {
        this.activity = activity;
        cases = new ArrayList<>();
    }

    public void setCases(ArrayList<DecorationCase> cases) {
        this.cases = cases;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cases == null ? 0 : cases.size();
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
        DecorationCaseListViewHolder holder;
        if (convertView == null) {
            holder = new DecorationCaseListViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(R.layout.item_decorationcase, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.item_description);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_imageview);
            convertView.setTag(holder);
        } else {
            holder = (DecorationCaseListViewHolder) convertView.getTag();
        }
        holder.titleView.setText(cases.get(position).getName());
        holder.descriptionView.setText(cases.get(position).getDescription());
        // The update time is formatted by DateUtils.formatTimestamp.
        holder.timeView.setText(DateUtils.formatTimestamp(cases.get(position).getUpdate_time()));
        // A cover needs a non-empty item list and a non-empty photo list on the first item. A case
        // whose first item has no photos shows the default image even if later items have photos.
        if (cases.get(position).getItems().size() > 0 && cases.get(position).getItems().get(0).getPhoto().size() > 0) {
            holder.imageView.setTag(cases.get(position).getItems().get(0).getPhoto().get(0));
            ImageLoader.getInstance().displayImage(cases.get(position).getItems().get(0).getPhoto().get(0), holder.imageView, UzuooNormalApp.imageOptions);
        } else {
            // The default is set explicitly so a recycled row does not keep an earlier case's
            // cover.
            holder.imageView.setImageResource(R.drawable.icon_default_img);
        }
        return convertView;
    }
}
