/*
 * Lists merchants in the current city, with paged loading, pull-to-refresh and three linked
 * popups: district, role, and a craft of that role. Every pick stores a region, role or craft id
 * and calls getDate, which rebuilds the whole filter from those ids and sends getMerchants with
 * the current page. initData registers the "getmerchants_list" receiver, creates the adapter and
 * first two popups, and makes the first request. initView then sets the layout and anchors the
 * popups, and the craft popup is only built once the role popup has been used.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.MerchantAdapter;
import com.zentenia.uzuoonor.component.LoadMoreListView;
import com.zentenia.uzuoonor.component.LoadMoreListener;
import com.zentenia.uzuoonor.component.OptionPopup;
import com.zentenia.uzuoonor.listener.OnItemSelectedListener;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 商家页面
 */
public class FindMerchantsActivity extends BaseActivity implements
	SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, OnItemSelectedListener,
	LoadMoreListener {
    SwipeRefreshLayout swip;
    
    // 筛选的条件
    private String filter = "";
    
    //筛选的值
    private String regionId = "";

    private String roleId ="";
    
    private String craftId ="";
    
    //页数为第一页
    int page = 1;

    // 前两项筛选的弹出框
    private OptionPopup firstPW;
    private OptionPopup secondPW;

    // 第三项筛选的子类项
    private OptionPopup thirdPW;
    // 三项筛选显示的文本框
    private TextView find_merchants_first_text;
    private TextView find_merchants_second_text;
    private TextView find_merchants_third_text;
    //用于加载数据
    LoadMoreListView findListview;
    //存放商家的集合、
    ArrayList<Merchants> merchantses;
    
    ArrayList<Merchants> merchantsesAll;

    View no_merchants;

    MerchantAdapter merchantsListAdapter;

    // 广播接受对象
    private FindMerchantsReceiver localReceiver;

    /**
     * 得到服务器数据
     */
    public void getDate() {
    //数据清空
	filter = "";
    //判断筛选的条件
	if (!TextUtils.isEmpty(roleId)) {
	    //选择不同的角色展示
		filter = "roles::" + roleId;
	}
	
	// Example with role r, craft c and region g: "roles::r,crafts::c,regions::g,city::<id>"; with
	// only a region picked it is "regions::g,city::<id>".
	if (!TextUtils.isEmpty(craftId)) {
	    //如果选择了工种类别
		filter += ",crafts::" + craftId;
	}

    //判断区域筛选
	if (!TextUtils.isEmpty(regionId) && !TextUtils.isEmpty(filter)) {
	    //如果选择了区域了
		filter += ",regions::" + regionId;
	} else if (!TextUtils.isEmpty(regionId) && TextUtils.isEmpty(filter)) {
		filter = "regions::" + regionId;
	}
	
    //判断如果全都没选择的话
	if (TextUtils.isEmpty(filter)) {
		// With no role, craft or region picked, "all" is sent ahead of the city part.
		filter = "all";
	}
	
    
	//拼接城市id
	filter += ",city::"+ JobLookup.getCityIdByName(UzuooNormalApp.currentCity);
	
	//输出，请求的值
	System.out.println("filter="+filter);
	
	//发送请求
	CloudServiceClient.peekInstance().getMerchants(page, filter,"", false);
    }

    @Override
    public void initData() {
	// Creates the popups used by initView and sends the first request, so it must run before
	// initView.
	merchantsesAll = new ArrayList<Merchants>();
	
	// 注册广播
	localReceiver = new FindMerchantsReceiver(this);
	IntentFilter intentFilter = new IntentFilter("getmerchants_list");
	LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver,	intentFilter);
	//适配器初始化
	merchantsListAdapter =  new MerchantAdapter(this);

	//第一个筛选的以及第二个的筛选
	firstPW = new OptionPopup(this,
		JobLookup.getDistrictNames(true), (int)ScreenUtil.getScreenWidth(this),300);
	// Role names for the second popup; onItemSelected maps a pick at position p to merchantsRoles
	// entry p - 1.
	secondPW = new OptionPopup(this,
		JobLookup.getSecondaryRoleNames(), (int)ScreenUtil.getScreenWidth(this),300);

	// 运行服务，获取列表
	getDate();
    }

    @Override
    public void initView() {

    //主体部分
	this.setContentView(R.layout.act_nor_find_merchants);

	//筛选数据显示的框
	find_merchants_first_text = (TextView) findViewById(R.id.find_merchants_first_text);
	find_merchants_second_text = (TextView) findViewById(R.id.find_merchants_second_text);
	find_merchants_third_text = (TextView) findViewById(R.id.find_merchants_third_text);

	//返回按钮
	findViewById(R.id.bt_return).setOnClickListener(this);

	//装载数据的框
	firstPW.setAnchorView(find_merchants_first_text);
	secondPW.setAnchorView(find_merchants_second_text);

	firstPW.setOnItemSelectedListener(this);
	secondPW.setOnItemSelectedListener(this);
	
	//装载数据的listview
	findListview = (LoadMoreListView) findViewById(R.id.findListview);
	findListview.setAdapter(merchantsListAdapter);
	findListview.setOnItemClickListener(this);
	findListview.setLoadMoreListen(this);

	no_merchants = findViewById(R.id.no_merchants);

	//用于刷新
	swip = (SwipeRefreshLayout) findViewById(R.id.swip_index);
	swip.setOnRefreshListener(this);
	swip.setColorSchemeResources(android.R.color.holo_blue_light,
		android.R.color.holo_red_light,
		android.R.color.holo_orange_light,
		android.R.color.holo_green_light);
    }
    
    /**
     * 加载更多
     * 将页面数加1，之后重新请求数据
     */
    @Override
    public void loadMore() {
	// The next page keeps the same filter because getDate reads the stored ids.
	page++;
	getDate();
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.bt_return:
	    finish();
	    break;

	default:
	    break;
	}
    }
    
    /**
     * 在销毁的时候需要消除广播
     */
    @Override
    protected void onDestroy() {
	super.onDestroy();
	//注销广播
	LocalBroadcastManager.getInstance(this).unregisterReceiver(
		localReceiver);
    }

    //点击其中的一项启动它的启动页面
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	// 不同页面的数据填充
	Merchants merchants = null;
	// Rows are looked up by row id in merchantsesAll, which holds the rows shown: a reply to page 1
	// replaces it and a later page appends to it, so a refresh still waiting keeps the old rows.
	merchants = merchantsesAll.get((int) id);
	// 跳转页面
	ActivityLauncher.launchMerchantsIntroduction(this, merchants);
    }
    
    /**
     * 筛选条目选中后，根据点击的是哪一个框更新对应的筛选值，然后重新请求数据
     */
    @Override
    public void onItemSelected(View view, int position, String id) {
        TextView textView = (TextView)view;
        textView.setText(id);
        // Every pick, on any of the three popups, restarts from page 1.
        page = 1;
        switch(textView.getId()){
        case R.id.find_merchants_first_text:
            regionId = JobLookup.getRegionIdByName(id);
            break;
        case R.id.find_merchants_second_text:
            //清空工种
            craftId = "";
            //重置第三个textView中的内容
            find_merchants_third_text.setText("全部");
            // Position 0 means all roles, so the role is cleared and the craft popup offers only
            // "全部"; otherwise position 3, for example, takes merchantsRoles entry 2 and its craft
            // names.
            if(position > 0){
                //如果不是全部的话
        	roleId = UzuooNormalApp.merchantsRoles.get(position - 1).getId();
        	thirdPW = new OptionPopup(this, UzuooNormalApp.merchantsRoles.get(position - 1).getCraftNames(),(int)ScreenUtil.getScreenWidth(this),300);
        	thirdPW.setAnchorView(find_merchants_third_text);
        	thirdPW.setOnItemSelectedListener(this);
            } else {
        	//如果是全部的话,第三项只有全部
        	thirdPW = new OptionPopup(this, new String[]{"全部"},(int)ScreenUtil.getScreenWidth(this),300);
        	thirdPW.setAnchorView(find_merchants_third_text);
        	thirdPW.setOnItemSelectedListener(this);
        	roleId = "";
            }
            break;
        case R.id.find_merchants_third_text:
            // The craft id is looked up within the current role, so it depends on roleId from an
            // earlier role pick.
            craftId = JobLookup.findCraftIdInAltList(roleId, id);
            break;
        }
        getDate();
    }
    
    /**
     * Overrides onRefresh in SwipeRefreshLayout.OnRefreshListener
     */
    @Override
    public void onRefresh() {
	page = 1;
	getDate();
    }

}
