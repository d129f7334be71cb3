/*
 * Lists the items of an order. Each row shows the item name, an icon chosen by position, and a
 * status label whose text and background colour JobLookup derives from the item's status code. The
 * list is fixed at construction, and rows reuse an OrderDetailViewHolder kept in the view tag.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.util.JobLookup;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ContractItem> items;

    /**
     * The list is kept as given, and no setter replaces it; a null list means zero rows.
     */
    public OrderDetailAdapter(Activity activity, ArrayList<ContractItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items!=null?items.size():0;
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
        OrderDetailViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new OrderDetailViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_orderdetailsp, viewGroup, false);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.orderdetailsp_item_name);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.orderdetailsp_item_status);
            viewHolder.positionImage = (ImageView) convertView.findViewById(R.id.orderdetailsp_item_position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderDetailViewHolder) convertView.getTag();
        }


        viewHolder.nameText.setText(items.get(i).getName());
        // The icon follows the row position, not the item, so the first row asks JobLookup for
        // icon 1 and the second for icon 2.
        viewHolder.positionImage.setImageResource(JobLookup.getIconResource(i + 1));
        // One status code drives both the label text and its background colour, so the two stay in
        // step.
        int status = items.get(i).getStatus();
        String statusStr = JobLookup.getProgressText(status);
        viewHolder.statusText.setText(statusStr);
        viewHolder.statusText.setBackgroundColor(JobLookup.getProgressColor(status));
        return convertView;
    }
}
