/*
 * Shows a list of consumption records with one inflated item_consumption row each, and keeps each
 * row's views in a ConsumptionHolder stored as that row's tag. setConsumptions swaps in the list
 * and triggers a rebind. getView then fills in the row for its position: the formatted time, the
 * amount as a negative value, role and craft names looked up by id, the address and the contract
 * item name.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.Consumption;
import com.zentenia.uzuoonor.util.DateUtils;
import com.zentenia.uzuoonor.util.JobLookup;

import java.util.ArrayList;

public class ConsumptionAdapter extends BaseAdapter {

    private Activity activity = null;

    private ArrayList<Consumption> consumptions;

    public ConsumptionAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setConsumptions(ArrayList<Consumption> consumptions) {
        this.consumptions = consumptions;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing until setConsumptions is
        // called.
        return consumptions == null ? 0 : consumptions.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ConsumptionHolder holder;

        // A new row is inflated against the parent for its layout params but not attached, because
        // the list attaches it. A recycled row reuses the holder stored in its tag, so
        // findViewById runs only once per inflated view.
        if(convertView == null){

            holder = new ConsumptionHolder(this);
            convertView =  activity.getLayoutInflater().inflate(R.layout.item_consumption,parent,false);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.money = (TextView)convertView.findViewById(R.id.money);
            holder.role = (TextView)convertView.findViewById(R.id.role);
            holder.craft = (TextView)convertView.findViewById(R.id.craft);
            holder.address = (TextView)convertView.findViewById(R.id.address);
            holder.contractItemName = (TextView)convertView.findViewById(R.id.contract_item_name);

            convertView.setTag(holder);
        }
        else
            holder = (ConsumptionHolder)convertView.getTag();

        holder.time.setText(DateUtils.formatTimestamp(consumptions.get(position).getTime()));
        // The amount is divided by 100.0 and prefixed with a minus sign. For example, 1234 shows
        // as "-12.34 元" and 1200 shows as "-12.0 元".
        holder.money.setText("-"+(consumptions.get(position).getAmount())/100.0+" 元");
        holder.role.setText(JobLookup.getRoleName(consumptions.get(position).getRole_id()));
        holder.craft.setText(JobLookup.getCraftNameById(consumptions.get(position).getCraft_id()));  //set craft with crafts Id
        // The property name and the house address are shown on two lines.
        holder.address.setText(consumptions.get(position).getProperty_name()+"\n"+consumptions.get(position).getHouse_address());
        holder.contractItemName.setText(consumptions.get(position).getContract_item_name());

        return convertView;
    }

}
