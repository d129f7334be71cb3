/*
 * Shows orders in a list and toggles a separate empty view depending on whether there are any
 * orders. Each row shows the order number, creation time, appointment time, an address line, the
 * status text and colour, and a role/craft pair. Orders of type "merchant_appoint" get a
 * store-visit label, the assignee as the address line, and secondary role and craft lookups. All
 * other orders get a house-visit label, the property name and the primary lookups.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.MyOrder;
import com.zentenia.uzuoonor.pojo.MyOrderCategory;
import com.zentenia.uzuoonor.util.DateUtils;
import com.zentenia.uzuoonor.util.JobLookup;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {

    private Activity activity = null;

    private ArrayList<MyOrder> orders;
    /**
     * Supplied by the caller and shown or hidden by getCount, never by the list itself.
     */
    private View emptyView;

    public MyOrderAdapter(Activity activity, View emptyView) {
        this.activity = activity;
        this.emptyView = emptyView;
    }

    public void setOrders(ArrayList<MyOrder> orders) {
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Every time the list queries the count, this also sets the empty view's visibility. For
        // example, setOrders with an empty list or null returns 0 and shows the empty view, while
        // three orders return 3 and hide it.
        if (orders == null || orders.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return 0;
        }
        emptyView.setVisibility(View.GONE);

        return orders.size();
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
        MyOrderHolder holder;

        if(convertView == null){

            holder = new MyOrderHolder(this);
            convertView =  activity.getLayoutInflater().inflate(R.layout.item_my_order,parent,false);
            holder.address   = (TextView) convertView.findViewById(R.id.order_address);
            holder.worker = (TextView) convertView.findViewById(R.id.order_worker);
            holder.number  = (TextView) convertView.findViewById(R.id.order_number);
            holder.time = (TextView) convertView.findViewById(R.id.order_time);
            holder.appointTime = (TextView) convertView.findViewById(R.id.appoint_time);
            holder.state = (TextView) convertView.findViewById(R.id.order_state);

            convertView.setTag(holder);
        }
        else
            holder = (MyOrderHolder)convertView.getTag();

        MyOrder order = orders.get(position);
        MyOrderCategory category = null;
        // A null entry skips all binding, and category then stays null, so the role/craft step
        // below is skipped as well.
        if(order != null) {

            holder.number.setText("订单号:" + order.getId());
            holder.time.setText("" + DateUtils.formatTimestamp(order.getCreate_time()));
            // The isEmpty check comes first, then an exact match on "merchant_appoint" selects the
            // store-visit labelling.
            if (!TextUtils.isEmpty(order.getType()) && "merchant_appoint"
                    .equals(order.getType())) {
                holder.state.setBackgroundColor(activity.getResources().getColor(
                        R.color.green));
                holder.appointTime.setText("到店时间:"
                        + DateUtils.formatTimestamp(order.getAppoint_time()));
                holder.address.setText("预约商家:" + order.getAssignee());
            } else {
                holder.appointTime.setText("上门时间:"
                        + DateUtils.formatTimestamp(order.getAppoint_time()));
                holder.address.setText(order.getProperty_name());
            }
            // Both the status text and its background colour come from JobLookup, keyed by the
            // order's status.
            holder.state.setText(JobLookup.getOrderStatus(order.getStatus()));
            holder.state.setBackgroundColor(JobLookup.getStatusColor(order.getStatus()));

            category = order.getCategory();
        }
        // category is non-null only when order is non-null, so reading order's type here cannot
        // hit a null order. The worker text is the role name and the craft name joined by "/".
        if (category != null) {
            if (!TextUtils.isEmpty(order.getType()) && "merchant_appoint"
                    .equals(order.getType())) {
                holder.worker.setText(JobLookup.getSecondaryRoleName(category.getRole_id())
                        + "/"
                        + JobLookup.getSecondaryCraftNameById(category.getCraft_id()));
            } else {
                holder.worker.setText(JobLookup.getRoleName(category
                        .getRole_id()) + "/"
                        + JobLookup.getCraftNameById(category
                        .getCraft_id()));
            }

        }

        return convertView;
    }


}
