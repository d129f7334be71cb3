/*
 * Feeds a list with building-log rows. The caller supplies the logs through setBuildingLogs, which
 * triggers a redraw, and getView then fills one recycled row per log. Each row shows a description
 * numbered from 1, a formatted time, and a run of photos loaded by URL. Row views are cached in a
 * BuildingLogViewHolder stored as the view's tag, so reused rows skip the findViewById lookups.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.BuildingLog;
import com.zentenia.uzuoonor.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BuildingLogAdapter extends BaseAdapter {

    public Activity activity;


    /**
     * Stays null until setBuildingLogs is called, because the constructor does not create a list.
     */
    public ArrayList<BuildingLog> buildingLogs;

    public BuildingLogAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setBuildingLogs(ArrayList<BuildingLog> buildingLogs) {
        this.buildingLogs = buildingLogs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any logs arrive.
        return buildingLogs == null ? 0 : buildingLogs.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        BuildingLogViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BuildingLogViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_constructionitemlog, viewGroup, false);
            viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.constructionitemlog_description);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.constructionitemlog_time);
            viewHolder.imagesLayout = (LinearLayout) convertView.findViewById(R.id.image_layout);
            // The holder rides on the view's tag, and the else branch relies on every recycled
            // view having been built here.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BuildingLogViewHolder) convertView.getTag();
        }


        // Rows are numbered from 1, so position 0 shows as "1." followed by its description.
        String index = String.valueOf(i + 1);
        viewHolder.descriptionText.setText(index + "." + buildingLogs.get(i).getDescription());

        // The update time is used when it is zero or more; a negative update time such as -1 falls
        // back to the creation time.
        if (buildingLogs.get(i).getUpdate_time() >= 0) {
            viewHolder.timeText.setText(DateUtils.formatTimestamp(buildingLogs.get(i).getUpdate_time()));
        } else {
            viewHolder.timeText.setText(DateUtils.formatTimestamp(buildingLogs.get(i).getCreate_time()));
        }
        // A recycled row still holds the previous log's images, so they are cleared before this
        // log's photos are added.
        viewHolder.imagesLayout.removeAllViews();
        if (buildingLogs.get(i).getPhotos() != null && buildingLogs.get(i).getPhotos().size() > 0) {
            for (int j = 0; j < buildingLogs.get(i).getPhotos().size(); j++) {
                ImageView imageView = new ImageView(activity);
                // Each photo takes the full row width and its natural height, and adjustViewBounds
                // lets the height follow the image's proportions.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(2, 0, 2, 1);
                // Each photo entry is a URL. Images load asynchronously through the shared
                // ImageLoader using the app-wide options.
                ImageLoader.getInstance().displayImage(buildingLogs.get(i).getPhotos().get(j), imageView, UzuooNormalApp.imageOptions);
                viewHolder.imagesLayout.addView(imageView);
            }
        }
        return convertView;
    }

}
