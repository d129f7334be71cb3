/*
 * Renders the items of one decoration case. Each row shows a description above a vertical run of
 * photos that is built at bind time. Every ImageView created is tagged with its photo URL and
 * appended to the shared imageViews list. The photo is fetched with ImageLoader.loadImage and a
 * DecorationImageLoadListener, which later matches the loaded URL against those tags and sets the
 * bitmap. The item list is fixed by the constructor.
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
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 装修案例详情适配器
 */
public class DecorationCaseDetailAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<DecorationCase.Item> items;
    /**
     * Package-visible so DecorationImageLoadListener can scan it for views tagged with a loaded
     * URL. Every bind appends new views here, and this class never removes any.
     */
    ArrayList<ImageView> imageViews;

    public DecorationCaseDetailAdapter(Activity activity, ArrayList<DecorationCase.Item> items) {
        this.activity = activity;
        this.items = items;
        this.imageViews = new ArrayList<ImageView>();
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
        DecorationCaseDetailViewHolder holder;   //视图列表的ViewHolder
        if (convertView == null) {
            holder = new DecorationCaseDetailViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(R.layout.item_decorationcase_detials, parent, false);
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        } else {
            holder = (DecorationCaseDetailViewHolder) convertView.getTag();
        }
        // Clearing first stops a recycled row from keeping the previous item's photos alongside
        // the new ones.
        holder.imageLayout.removeAllViews();
        holder.descriptionView.setText(items.get(position).getDescription());
        ImageView imageview;
        if (items.get(position).getPhoto() != null && items.get(position).getPhoto().size() > 0) {
            for (int i = 0; i < items.get(position).getPhoto().size(); i++) {
                // Each photo gets a fresh full-width ImageView whose height wraps the content;
                // FIT_XY with adjustViewBounds lets the height follow the image's proportions.
                imageview = new ImageView(activity);
                imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                imageview.setAdjustViewBounds(true);
                imageview.setPadding(2, 2, 2, 2);
                imageview.setTag(items.get(position).getPhoto().get(i));
                imageViews.add(imageview);
                // loadImage does not attach the result to a view; the bitmap reaches this
                // ImageView only through the listener's match on the URL tag set above.
                ImageLoader.getInstance().loadImage(items.get(position).getPhoto().get(i), UzuooNormalApp.imageOptions, new DecorationImageLoadListener(this));
                holder.imageLayout.addView(imageview);
            }
        }
        return convertView;
    }
}
