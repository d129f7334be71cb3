/*
 * Lists contract work items waiting to be added, showing each one's name, amount and duration in
 * days. setItems replaces the list and redraws. getView fills new or recycled rows through
 * ContractItemViewHolder, reading the item at each position.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.util.StringUtils;

import java.util.ArrayList;

/**
 * 待添加的工程进度的适配器
 */

public class ContractItemAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts empty; setItems may pass null, which makes getCount report 0.
     */
    private ArrayList<ContractItem> items;

    public ContractItemAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    public void setItems(ArrayList<ContractItem> items) {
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
        ContractItemViewHolder holder;
        if (convertView == null) {
            holder = new ContractItemViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(R.layout.item_contract_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.contract_item_name);
            holder.moneyView = (TextView) convertView.findViewById(R.id.contract_item_money);
            holder.dayView = (TextView) convertView.findViewById(R.id.contract_item_day);
            convertView.setTag(holder);
        } else {
            holder = (ContractItemViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getName());
        if(StringUtils.isNotEmpty(items.get(position).getAmount() + "")){
            // The amount is divided by 100 and shown without a unit: 30000 becomes "300.0".
            holder.moneyView.setText("" + (Double.valueOf(items.get(position).getAmount())) / 100);
        }
        // due_time is divided by 60, 60 and 24, which treats it as seconds and shows days: 259200
        // gives "3天".
        holder.dayView.setText((items.get(position).getDue_time() / 60 / 60 / 24) + "天");
        return convertView;
    }
}
