/*
 * Lists contract changes for settlement, each row showing a title and the change amount in yuan.
 * setChanges supplies the data and refreshes the list; until then the list is null and shows no
 * rows.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.ContractChanges;
import com.zentenia.uzuoonor.util.StringUtils;

import java.util.ArrayList;

public class SettlementPaymentAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<ContractChanges> changes;

    public SettlementPaymentAdapter(Activity activity) {
        this.activity = activity;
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
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SettlementPaymentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SettlementPaymentViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_settlementpayment, viewGroup, false);
            viewHolder.messageText = (TextView) convertView.findViewById(R.id.message);
            viewHolder.changeText = (TextView) convertView.findViewById(R.id.changemoney);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SettlementPaymentViewHolder) convertView.getTag();
        }

        viewHolder.messageText.setText(changes.get(i).getTitle());
        // Positive amounts get an explicit plus sign, so 2500 becomes "+2500" while -300 stays
        // "-300" and 0 gives "0".
        String change = changes.get(i).getAmount() > 0L ? "+" + changes.get(i).getAmount() : "" + changes.get(i).getAmount();
        // The string always holds at least one digit, so the text is always set. "+2500" parses to
        // 2500.0 and shows as 25.0元.
        if (StringUtils.isNotEmpty(change))
            viewHolder.changeText.setText((Double.valueOf(change) / 100) + "元");

        return convertView;
    }

}
