/*
 * Shows a list of contracts. Each row gives the second party's name as the foreman, a title built
 * from that name, and the total amount as a price. setContracts supplies the data and refreshes
 * the list, and rows reuse a ContractViewHolder kept in the view tag.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.util.StringUtils;

import java.util.ArrayList;

public class ContractAdapter extends BaseAdapter {

    public Activity activity = null;
    public ArrayList<ContractDetail> contracts;

    public ContractAdapter(Activity activity) {
        this.activity = activity;
        // Starts empty, so rows can be requested before setContracts runs; a later null list is
        // also read as zero rows.
        this.contracts = new ArrayList<ContractDetail>();
    }

    public void setContracts(ArrayList<ContractDetail> contracts) {
        this.contracts = contracts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contracts == null ? 0 : contracts.size();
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

        ContractViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ContractViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_contract, viewGroup, false);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.contract_name);
            viewHolder.moneyText = (TextView) convertView.findViewById(R.id.contract_money);
            viewHolder.foremanText = (TextView) convertView.findViewById(R.id.contract_forema_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContractViewHolder) convertView.getTag();
        }

        // The same second-party name fills both the foreman field and the contract title.
        viewHolder.foremanText.setText(contracts.get(i).getSecond_part().getName());
        viewHolder.nameText.setText(contracts.get(i).getSecond_part().getName() + "的合同");       //合同名
        // The amount string is parsed and divided by 100, so "12345" shows as 报价:123.45元. An empty
        // amount clears the text so that a recycled row does not keep an old price.
        if (StringUtils.isNotEmpty(contracts.get(i).getTotal_amount()))
            viewHolder.moneyText.setText("报价:" + (Double.valueOf(contracts.get(i).getTotal_amount()) / 100) + "元");  //合同价格
        else
            viewHolder.moneyText.setText("");


        return convertView;
    }

}
