/*
 * Lists workers of one trade in the current city, with paged loading, pull-to-refresh and popup
 * filters for craft, district, grade and worker role. initData reads the requested type from the
 * intent and builds the adapter and popups. initView wires them to the layout, and setDate then
 * picks the base role filter and sends the first request. Each filter pick rebuilds a filter
 * string from per-filter fragments and asks for page 1 again; load-more and refresh reuse the last
 * string. Replies come back through the local broadcast registered in onCreate and handled by
 * FindAllReceiver.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.FindWorkerAdapter;
import com.zentenia.uzuoonor.component.LoadMoreListView;
import com.zentenia.uzuoonor.component.LoadMoreListener;
import com.zentenia.uzuoonor.component.OptionPopup;
import com.zentenia.uzuoonor.listener.OnItemSelectedListener;
import com.zentenia.uzuoonor.pojo.RecommendationWorker;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 全部页面
 */
public class FindAllActivity extends BaseActivity implements
	SwipeRefreshLayout.OnRefreshListener,
	View.OnClickListener, AdapterView.OnItemClickListener, OnItemSelectedListener, LoadMoreListener {
    /**
     * Type key taken from the intent; it selects the base role filter, the craft names offered,
     * the action target and the title shown.
     */
    public String find_type = null;
    private View findAll_title;
    private TextView worker;
    private RelativeLayout worker_layout;
    /**
     * Optional intent extra; when its id starts with "C" it adds a craft to the first request.
     */
    private RecommendationWorker recommendationWorker = null;
    private OptionPopup xlpwType = null;
    private OptionPopup xlpwAddress = null;
    private OptionPopup xlpwSort = null;
    private OptionPopup xlpwRole = null;

    
    
    View no_worker;
    
    SwipeRefreshLayout swip;

    ArrayList<Worker> workerAlllist;

    FindWorkerAdapter falAdapter = null;

    LoadMoreListView findAllListview = null;

    /**
     * One-based page number sent with every request; load-more raises it, and any filter pick or
     * refresh sets it back to 1.
     */
    int page = 1;

    /**
     * onItemClick reads rows from this list while on page 1 and from workerAlllist otherwise;
     * while this is null, clicks do nothing.
     */
    ArrayList<Worker> workerlist = null;

    /**
     * Base role filter such as "roles::R-003", set by setDate or by picking a role; requests use
     * it alone until a popup filter has been chosen.
     */
    private String json = "";
    private String addtessjson ="";
    private String typejson = "";
    private String sortjson ="";

    /**
     * Last full filter built in onItemSelected; load-more and refresh use it instead of json once
     * it is non-empty.
     */
    private String sendjson = "";

	private FindAllReceiver localReceiver;
    //初始化数据
    @Override
    public void initData(){
	// The adapter and all four popups are created here and used by initView, so this must run
	// before initView.
	this.setContentView(R.layout.act_nor_find_all);
	//得到发送过来的所需类型
	find_type = this.getIntent().getStringExtra(JobLookup.typeKey);
	recommendationWorker = (RecommendationWorker) this.getIntent().getSerializableExtra("recommendationWorker");
	falAdapter = new FindWorkerAdapter(FindAllActivity.this, find_type);
	// Craft names follow the requested type; picking a role later replaces this popup with the
	// crafts of that role.
	xlpwType = new OptionPopup(this, JobLookup.getCraftNamesByType(find_type, true),(int)ScreenUtil.getScreenWidth(this),300);
	xlpwAddress = new OptionPopup(this, JobLookup.getDistrictNames(true),(int)ScreenUtil.getScreenWidth(this),300);
	// Fifteen grades in order, and onItemSelected sends position + 1: "3星" at position 2 becomes
	// "score::3" and "1砖" at position 5 becomes "score::6".
	String[] sort = new String[]{"1星","2星","3星","4星","5星","1砖","2砖","3砖","4砖","5砖","1皇冠","2皇冠","3皇冠","4皇冠","5皇冠"};
	xlpwSort = new OptionPopup(this,sort,(int)ScreenUtil.getScreenWidth(this),300);
	xlpwRole = new OptionPopup(this, JobLookup.getFilterRoleNames(),(int)ScreenUtil.getScreenWidth(this),300);
	workerAlllist = new ArrayList<Worker>();

    }

    @Override
    public void initView() {

	//获得topbar上的控件
	findAll_title = findViewById(R.id.findAll_title);
	TextView find_title = (TextView) findViewById(R.id.find_title);
	TextView find_operation = (TextView) findViewById(R.id.find_operation);
	View bt_return = findViewById(R.id.bt_return);
	
	//初始化商家个人选项
	worker_layout = (RelativeLayout)findViewById(R.id.worker_layout);
	worker = (TextView)findViewById(R.id.worker);
	
	no_worker = findViewById(R.id.no_worker);

	//对三个选择列表进行附着
	xlpwType.setAnchorView(findViewById(R.id.type));
	xlpwAddress.setAnchorView(findViewById(R.id.address));
	xlpwSort.setAnchorView(findViewById(R.id.sort));
	//选择列表的监听
	xlpwType.setOnItemSelectedListener(this);
	xlpwAddress.setOnItemSelectedListener(this);
	xlpwSort.setOnItemSelectedListener(this);
	xlpwRole.setOnItemSelectedListener(this);
	// The role popup hangs on the worker label, whose id is the R.id.worker case in
	// onItemSelected.
	xlpwRole.setAnchorView(findViewById(R.id.worker));
	
	
	//按钮的监听
	find_operation.setOnClickListener(this);
	bt_return.setOnClickListener(this);
	
	//加载的数据
	findAllListview = (LoadMoreListView) findViewById(R.id.findListview);
	findAllListview.setAdapter(falAdapter);
	findAllListview.setOnItemClickListener(this);
	findAllListview.setLoadMoreListen(this);
	
	//下拉刷新
	swip = (SwipeRefreshLayout)findViewById(R.id.swip_index);
	swip.setOnRefreshListener(this);
	swip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
		android.R.color.holo_green_light);
	
	//通过数据类型设置界面数据
        setDate(find_title, find_operation);
    }
    
    /**
     * 加载更多监听事件
     */
    @Override
    public void loadMore() {
        //设置页数
       page++;
       //取得后台数据
      CloudServiceClient.peekInstance().getWorkers(page, (sendjson.length() > 0 ? sendjson : json) + ",city::" + JobLookup.getCityIdByName(UzuooNormalApp.currentCity), "", false);
    }
    
    /**
     * 界面中的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_return:
                //返回键
        		finish();
        	break;
            // Design and foreman types go to the free-measurement page, every other type to the
            // demand-release page; both pass the type on.
            case R.id.find_operation:
        	    //找人中的操作类型的
        	    if(JobLookup.designType.equals(find_type) ||
        	    	JobLookup.foremanType.equals(find_type)){
        		//设计师或者装修主管类型
        		ActivityLauncher.launchFreeMeasurement(FindAllActivity.this, null,find_type);
        	    } else {
        		//其他类型，进入到需求页面
        		ActivityLauncher.launchReleaseDemand(FindAllActivity.this, null,find_type);
        
        	    }
        	break;
            default:
        	break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    	//注册本地广播，接收获取工人列表成功的消息
        IntentFilter fromServices = new IntentFilter("getworkers_success");
    	localReceiver = new FindAllReceiver(this);
        // Registered here and unregistered in onDestroy, so getWorkers replies reach this screen
        // only while it exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, fromServices);
    }
    
    /**
     * 在页面销毁的时候需要进行广播的注销操作
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    	super.onDestroy();
    }
    
    /**
     * item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //这里首先判断进行的分页
        if (workerlist != null) {
            //有数据的情况下，去得到工人界面
            Worker worker = null;
            //根据是一页还是多页来得到工人的数据
            if (page == 1) {
                //如果是第一页的话，直接去得到工人
        	worker = workerlist.get((int) id);
           } else {
               // Rows are looked up by the adapter row id, not by position.
               worker = workerAlllist.get((int) id);
           }
           ActivityLauncher.launchWorkerIntroduction(this, worker);
        }
    }

    /**
     * 选中item按钮的监听，主要针对何种类型的选中，加载不同的操作
     */
    @Override
    public void onItemSelected(View view, int position, String id) {
        // The view is the label the popup is anchored to; it shows the picked name, and its id
        // decides which filter fragment changes.
        TextView textView = (TextView) view;
        textView.setText(id);
        textView.setTextColor(getResources().getColor(R.color.status_view));
        //页面默认是第一页
        page = 1;
        // Craft, district and grade picks each rewrite one fragment. A role pick clears the craft
        // fragment, sets the role filter and rebuilds the craft popup for that role.
        switch (view.getId()) {
            case R.id.type:
        	//这里是点击的类型
        	typejson = "crafts::" + JobLookup.findCraftId("", id);
                break;
            case R.id.address:
        	//这里是点击地址
        	addtessjson = "regions::" + JobLookup.getRegionIdByName(id);
                break;
            case R.id.sort:
        	//点击等级：第几项即第几级
        	sortjson = "score::" + (position + 1);
                break;
            case R.id.worker:
        	//点击工人类型
        	typejson = "";
        	json = "roles::" + JobLookup.getRoleIdByName(id);
        	String[] str = JobLookup.getCraftNamesForRole(JobLookup.getRoleIdByName(id));
        	// "roles::" alone is 7 characters, so this holds when the role lookup added nothing;
        	// the filter then falls back to all individual-worker roles, and the craft list to the
        	// requested type's.
        	if (json.length()==7) {
        	    //没有对应的角色时使用全部个体工人
        	    json = "roles::R-003|R-004|R-005|R-006|R-007|R-008";
        	    str = JobLookup.getCraftNamesByType(find_type, true);
        	}
        	((TextView)findViewById(R.id.type)).setText("类型");
        	// The craft popup is replaced so its names match the new role; anchor and listener
        	// must be set again or craft picks would go unheard.
        	xlpwType = new OptionPopup(this, str,(int)ScreenUtil.getScreenWidth(this),300);
        	xlpwType.setAnchorView(findViewById(R.id.type));
        	xlpwType.setOnItemSelectedListener(this);
        	
        	break;
        }
        
        //请求的字符串
        sendjson = json;
        //对字符串进行分类判断拼接
        if(addtessjson.length() > 9){
            // "regions::" is 9 characters, so a region is added only when an id follows the
            // prefix; the craft check below does the same with the 8 characters of "crafts::".
            sendjson = sendjson + "," + addtessjson;
        }
        
        if (typejson.length() > 8) {
            sendjson = sendjson + "," + typejson;
        }
        
        // Example: role R-003 plus a district, a craft and grade position 2 gives
        // "roles::R-003,regions::<id>,crafts::<id>,score::3", then the city part is added.
        sendjson = sendjson + "," + sortjson;
        
     //取得后台数据
       CloudServiceClient.peekInstance().getWorkers(page,
        	sendjson + ",city::" + JobLookup.getCityIdByName(UzuooNormalApp.currentCity), "", false);

    }
    
    
    /**
     * Overrides onRefresh in SwipeRefreshLayout.OnRefreshListener
     */
    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 with the last full filter, or with the base role filter if no
        // popup filter has been used yet.
        page = 1;
        CloudServiceClient.peekInstance().getWorkers(page, (sendjson.length() > 0 ? sendjson : json) + ",city::" + JobLookup.getCityIdByName(UzuooNormalApp.currentCity), "", false);
    }
    
    /**
     * 页面重回的时候
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * 通过数据类型得到不同的界面加载
     * @param find_title
     * @param find_operation
     */
    public void setDate(TextView find_title, TextView find_operation) {
	// Each known type fixes the base role filter and the action button text; design and foreman
	// hide the role selector because their role is fixed. A type matching none leaves json empty,
	// so the request carries only the city part.
	if (JobLookup.designType.equals(find_type)) {
	    //如果是设计类型
            //设置标题
            find_operation.setText("发布设计需求");
            //请求的字符串设置
            json = "roles::R-001";
            //要去掉的弹出框
            worker_layout.setVisibility(View.GONE);
        } else if (JobLookup.foremanType.equals(find_type)) {
            //如果是装修主管发布装修需求
            find_operation.setText("发布装修需求");
            json = "roles::R-002";
            worker_layout.setVisibility(View.GONE);
        } else if (JobLookup.workerType.equals(find_type)) {
            //如果是个体发布需求
            find_operation.setText("发布需求");
            worker.setText("全部");
            json = "roles::R-003|R-004|R-005|R-006|R-007|R-008";
        } else if (JobLookup.plumbingType.equals(find_type)) {
            //如果是水电工
            find_operation.setText("发布需求");
            worker.setText("水电工");
            json = "roles::R-003";// 水电工                
        } else if (JobLookup.masonryType.equals(find_type)) {
            //如果是泥工 
            find_operation.setText("发布需求");
            worker.setText("泥工");
            json = "roles::R-004";// 泥工             
        } else if (JobLookup.carpentryType.equals(find_type)) {
            //如果是木工 
            find_operation.setText("发布需求");
            worker.setText("木工");
            json = "roles::R-005";// 木工             
        } else if (JobLookup.paintingType.equals(find_type)) {
            //如果是漆工

            find_operation.setText("发布需求");
            worker.setText("漆工");
            json = "roles::R-006";// 漆工             
        } else if (JobLookup.specialType.equals(find_type)) {
            find_operation.setText("发布需求");
            worker.setText("特工");
            json = "roles::R-007";// 特工             
        } else if (JobLookup.cleaningType.equals(find_type)) {
            find_operation.setText("发布需求");
            worker.setText("保洁");
            json = "roles::R-008";// 保洁                
        }
        // Only ids starting with "C" add a craft filter, and the craft label then shows that
        // craft's name.
        if (recommendationWorker != null) {
            if(recommendationWorker.getId().startsWith("C")) {
                json += ",crafts::" + recommendationWorker.getId();
                ((TextView)findViewById(R.id.type)).setText(JobLookup.getCraftNameById(recommendationWorker.getId()));
            }
        }

        // The spinner starts before the first request, which still uses page 1 and the base
        // filter, since sendjson is empty here.
        swip.setRefreshing(true);
        //取得服务器数据
        CloudServiceClient.peekInstance().getWorkers(page, json + ",city::" + JobLookup.getCityIdByName(UzuooNormalApp.currentCity), "", false);
        // The title shows the type itself, or an error text when the intent carried none.
        if (find_type != null) {
            find_title.setText(find_type);
        } else {
            find_title.setText("数据处理错误");
        }

    }
}
