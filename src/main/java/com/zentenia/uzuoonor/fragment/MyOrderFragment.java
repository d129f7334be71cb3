/*
 * Lists the house owner's orders with pull-to-refresh and load-more paging. A tapped order is
 * routed to a detail screen chosen by its type and status. Refresh and resume request page 1 from
 * the cloud client, and load more requests the next page. The page counter also decides which list
 * a tap reads from. An OrderSuccessReceiver listens for getOrder_success broadcasts from onCreate
 * until onDestroy.
 */
package com.zentenia.uzuoonor.fragment;

import android.app.Fragment;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.ActivityLauncher;
import com.zentenia.uzuoonor.adapter.MyOrderAdapter;
import com.zentenia.uzuoonor.component.LoadMoreListView;
import com.zentenia.uzuoonor.component.LoadMoreListener;
import com.zentenia.uzuoonor.pojo.MyOrder;

import java.util.ArrayList;

public class MyOrderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, 
                        AdapterView.OnItemClickListener, LoadMoreListener {
	
	/**
	 * onItemClick reads orders while page is 1 and cachedOrders on any later page.
	 */
	ArrayList<MyOrder> orders=null;
	ArrayList<MyOrder> cachedOrders;
	MyOrderAdapter adapter=null;
	SwipeRefreshLayout refreshLayout;
	LoadMoreListView listView;
	/**
	 * Current page number, starting at 1; onRefresh and onResume reset it, and loadMore increments
	 * it before each request.
	 */
	int page=1;
	private static MyOrderFragment instance = null;
	View emptyView;
	private OrderSuccessReceiver receiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		receiver = new OrderSuccessReceiver(this);
		IntentFilter filter = new IntentFilter("getOrder_success");
		receiver = new OrderSuccessReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		cachedOrders = new ArrayList<>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fra_nor_myorder, container, false);
		listView = (LoadMoreListView) view.findViewById(R.id.fra_myorder_listview);
		emptyView = view.findViewById(R.id.no_order_view);
		adapter = new MyOrderAdapter(getActivity(), emptyView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setLoadMoreListen(this);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swip_index);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, 
              android.R.color.holo_orange_light, android.R.color.holo_green_light);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyOrder order;
		if (orders.size()>=id||cachedOrders.size()>=id) {
			// The page counter picks the list, so after a load more, taps read cachedOrders
			// instead of orders.
			if (page==1) {
				order=orders.get((int)id);
			}else {
				order=cachedOrders.get((int)id);
			}
			if (order != null) { // 判断是否为商家指定订单
        // Merchant-appointed orders go to the merchant detail screen whatever their status.
        if (!TextUtils.isEmpty(order.getType()) && "merchant_appoint".equals(order.getType())) {
          ActivityLauncher.launchOrderMerchantDetail(getActivity(), order);
        } else {
          // Status routing: 0 is unpaid, 1 is unsigned, 100 is expired, and any other value from 2
          // up counts as signed. For example, status 5 opens the signed details, and a negative
          // status matches no branch.
          if (order.getStatus() == 1) {
            // 该订单未签约
            ActivityLauncher.launchOrderDetailsNoSign(getActivity(), order.getId());
          } else if (order.getStatus() >= 2 && order.getStatus() != 100) {
            // 该订单已签约
            ActivityLauncher.launchOrderDetailsSign(getActivity(), order.getId());
          } else if (order.getStatus() == 0) {
            // 该订单未付款
            ActivityLauncher.launchOrderDetailsNoPayment(getActivity(), order);
          } else if (order.getStatus() == 100) {
            // Expired orders get no screen, only this toast.
            Toast.makeText(getActivity(), "该订单已失效", Toast.LENGTH_SHORT).show();
            return;
          }
        }
			}			
		}
		
	}

	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		page=1;
		CloudServiceClient.peekInstance().getHouseOwnersOrders(page);
		
	}
	
	@Override
	public void loadMore() {
		// The counter is advanced before the request, so the first load more after a refresh asks
		// for page 2.
		page++;
		CloudServiceClient.peekInstance().getHouseOwnersOrders(page);
		
	}
	
	@Override
	public void onResume() {
		// Orders are requested only when houseOwners is set, and always from page 1, so returning
		// to the screen drops any paging position.
		if (UzuooNormalApp.houseOwners != null) {
		  page=1;
      CloudServiceClient.peekInstance().getHouseOwnersOrders(page);
    }
		super.onResume();
	}


	
}
