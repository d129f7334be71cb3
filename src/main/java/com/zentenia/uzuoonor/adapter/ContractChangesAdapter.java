/*
 * Shows contract change orders, one row per change with its time, title, signed amount and
 * content. The host calls setChanges to replace the list, which redraws. getView reads each entry
 * by position and formats it, colouring the amount by its sign.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.ContractChanges;
import com.zentenia.uzuoonor.util.DateUtils;

import java.util.ArrayList;

/**
 * 变更单适配器
 */

public class ContractChangesAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts as an empty list; setChanges may replace it with null, and getCount then reports 0.
     */
    private ArrayList<ContractChanges> changes;

    public ContractChangesAdapter(Activity activity) {
        this.activity = activity;
        changes = new ArrayList<>();
    }

    public void setChanges(ArrayList<ContractChanges> changes) {
        this.changes = changes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return changes == null ? 0 : changes.size();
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
        ContractChangesViewHolder holder;
        if (convertView == null) {
            holder = new ContractChangesViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(R.layout.item_contractchanges, parent, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.change_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.change_title);
            holder.moneyView = (TextView) convertView.findViewById(R.id.change_money);
            holder.contentView = (TextView) convertView.findViewById(R.id.change_content);
            convertView.setTag(holder);
        } else {
            holder = (ContractChangesViewHolder) convertView.getTag();
        }
        // The change time goes through DateUtils.formatTimestamp before display.
        holder.timeView.setText(DateUtils.formatTimestamp(changes.get(position).getTime()));
        holder.titleView.setText(changes.get(position).getTitle());
        // The amount is divided by 100.0. For example, 2550 gives 25.5, shown as "+25.5" in
        // orange, and -2550 gives -25.5 in theme_green. Zero takes the else branch and is coloured
        // theme_green.
        Double de = changes.get(position).getAmount()/100.0;
        if (de > 0) {
            holder.moneyView.setText("+" + de);
            holder.moneyView.setTextColor(activity.getResources().getColor(R.color.orange));
        } else {
            holder.moneyView.setText(String.valueOf(de));
            holder.moneyView.setTextColor(activity.getResources().getColor(R.color.theme_green));
        }
        // This text replaces the one set just above while keeping its colour. Non-negative values
        // get a "+" prefix, so zero shows as "+0.0" and -25.5 shows as "-25.5".
        String money = "";
        if(de >= 0){
            money = "+" + de;
        } else{
            money = de + "";
        }
        holder.moneyView.setText(money);
        holder.contentView.setText(changes.get(position).getContent());
        return convertView;
    }
}
