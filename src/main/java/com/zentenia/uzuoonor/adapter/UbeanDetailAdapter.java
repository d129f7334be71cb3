/*
 * Lists Ubean records, one row per UbeanDetails entry, showing the time, the amount in yuan, the
 * balance, the contract address and the contract item name. setUbeanDetails replaces the list and
 * refreshes it; until then the null list yields no rows. Rows reuse an UbeanDetailViewHolder kept
 * in the view tag.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.UbeanDetails;
import com.zentenia.uzuoonor.util.DateUtils;

import java.util.ArrayList;

public class UbeanDetailAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<UbeanDetails> ubeanDetails;

    /**
     * The list stays null until setUbeanDetails is called, and getCount reports zero in the
     * meantime.
     */
    public UbeanDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setUbeanDetails(ArrayList<UbeanDetails> ubeanDetails) {
        this.ubeanDetails = ubeanDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ubeanDetails == null ? 0 : ubeanDetails.size();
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
        UbeanDetailViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new UbeanDetailViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_ubean_detail, viewGroup, false);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
            viewHolder.moneyText = (TextView) convertView.findViewById(R.id.money);
            viewHolder.balanceText = (TextView) convertView.findViewById(R.id.balance);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.address);
            viewHolder.contractItemNameText = (TextView) convertView.findViewById(R.id.contract_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UbeanDetailViewHolder) convertView.getTag();
        }
        viewHolder.timeText.setText(DateUtils.formatTimestamp(ubeanDetails.get(i).getTime()));
        // The divisor is a double, so the division keeps the fraction: an amount of 1250 shows as
        // "12.5 元".
        viewHolder.moneyText.setText(ubeanDetails.get(i).getAmount() / (double) 100 + " 元");
        // The balance is shown as its raw value and is not divided by 100 the way the amount is.
        viewHolder.balanceText.setText(ubeanDetails.get(i).getBalance() + "");
        viewHolder.addressText.setText(ubeanDetails.get(i).getContract_address());
        viewHolder.contractItemNameText.setText(ubeanDetails.get(i).getContract_item_name());
        return convertView;
    }
}
