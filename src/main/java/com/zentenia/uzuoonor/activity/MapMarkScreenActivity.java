/*
 * Builds a map filter in three levels. A first-level button picks what to show nearby (workers,
 * worker cases, merchants or merchant cases) and shows the matching role list. Picking a role
 * opens a multi-select list of that role's crafts. The chosen type, role id and craft ids live in
 * three fields that each tap updates. When the user submits, broadcast sends them out as the
 * "map_mark_screen" local broadcast. Role lists come from app-wide caches, and initData requests
 * either cache from the cloud client while it is still null.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.NearbyType;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.CraftsAdapter;
import com.zentenia.uzuoonor.adapter.MarkScreenAdapter;
import com.zentenia.uzuoonor.pojo.Role;
import com.zentenia.uzuoonor.pojo.Role.Crafts;

import java.util.ArrayList;

public class MapMarkScreenActivity extends BaseActivity implements OnClickListener,OnItemClickListener{

	private MarkScreenAdapter markSecondScreenAdapter ;
	private CraftsAdapter markThirdScreenAdapter;
	private ListView Second_level_listview,third_level_listview ;
	private View Second_level_view,third_level_view;
	
	private MapMarkScreenReceiver localReceiver;
	
	/**
	 * Empty when no role is chosen; resetView sets it back to empty on every first-level tap.
	 */
	private String roleId = "";
	/**
	 * Created in initData; the third-level list toggles entries in it, and it is cleared whenever
	 * a new role or first-level option is picked.
	 */
	private ArrayList<String> craftIds = null;
	
	/**
	 * Stays null until a first-level option is tapped, and is sent as null if the user submits
	 * without choosing one.
	 */
	private NearbyType nearbyType = null;
	
	@Override
	public void initData() {
		
		IntentFilter filter = new IntentFilter();
		
		localReceiver = new MapMarkScreenReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
		
		// Each role list is fetched only while its app-wide cache is still null, and each fetch
		// shows its own progress indicator keyed by an operation type.
		if(UzuooNormalApp.workerRoles == null){
			UzuooNormalApp.showProgress(this, OperateType.GET_WORKERS_ROLES, "请稍后");
			CloudServiceClient.peekInstance().getWorkerRoles();
		}
		
		if(UzuooNormalApp.merchantsRoles == null){
			UzuooNormalApp.showProgress(this, OperateType.GET_MERCHANTS_ROLES, "请稍后");
			CloudServiceClient.peekInstance().getMerchantRoles();
		}
		
		// The adapters are created here because initView attaches them to the list views, so
		// initData has to run first.
		markSecondScreenAdapter=new MarkScreenAdapter(this);
		markThirdScreenAdapter=new CraftsAdapter(this);
		
		craftIds = new ArrayList<String>();
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.act_nor_map_mark_screen);
		//左上角返回按钮
		findViewById(R.id.act_nor_mark_screen_back).setOnClickListener(this);
		//完成按钮
		findViewById(R.id.submit_view).setOnClickListener(this);
//		第一级
		//班长控件
		findViewById(R.id.worker_view).setOnClickListener(this);
		//班长案例控件
		findViewById(R.id.worker_case_view).setOnClickListener(this);
		//商家控件
		findViewById(R.id.merchant_view).setOnClickListener(this);
		//商家案例控件
		findViewById(R.id.merchant_case_view).setOnClickListener(this);
		
		Second_level_view=findViewById(R.id.Second_level_view);
		third_level_view=findViewById(R.id.third_level_view);
		Second_level_listview=(ListView)findViewById(R.id.Second_level_listview);
		third_level_listview=(ListView)findViewById(R.id.third_level_listview);
		
		Second_level_listview.setAdapter(markSecondScreenAdapter);
		Second_level_listview.setOnItemClickListener(this);
		third_level_listview.setAdapter(markThirdScreenAdapter);
		third_level_listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any first-level tap clears the role, the crafts and all four button backgrounds before
		// the new choice is applied; back and submit skip this, so submit sends the current
		// selection.
		if(v.getId()!=R.id.act_nor_mark_screen_back && v.getId()!=R.id.submit_view){
			resetView();
		}
		
		switch (v.getId()) {
		case R.id.act_nor_mark_screen_back:
			finish();
			break;
		case R.id.submit_view:
			broadcast();
			finish();
			break;
			
		case R.id.worker_view:
			//班长控件
			nearbyType = NearbyType.WORKERS;
			markSecondScreenAdapter.setData(UzuooNormalApp.workerRoles,nearbyType);
			break;
		case R.id.worker_case_view:
			//班长案例控件
			nearbyType = NearbyType.DECORATIONCASES;
			markSecondScreenAdapter.setData(UzuooNormalApp.workerRoles,nearbyType);
			break;
		case R.id.merchant_view:
			//商家控件
			nearbyType = NearbyType.MERCHANTS;
			markSecondScreenAdapter.setData(UzuooNormalApp.merchantsRoles,nearbyType);
			break;
		case R.id.merchant_case_view:
			//商家案例控件
			nearbyType = NearbyType.MERCHANTS_DECORATIONCASES;
			markSecondScreenAdapter.setData(UzuooNormalApp.merchantsRoles,nearbyType);
			break;	
		default:
			break;
		}
		// Example: tapping merchant_case_view sets MERCHANTS_DECORATIONCASES, loads the merchant
		// roles into the second list, grays that button and hides any open craft list.
		if(v.getId()!=R.id.act_nor_mark_screen_back && v.getId()!=R.id.submit_view)
		{
			///显示二级列表
			showView(Second_level_view,v);
			third_level_view.setVisibility(View.GONE);
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch(parent.getId()){
		case R.id.Second_level_listview:
			// The adapter's own type, not the field, decides which cached role list supplies the
			// crafts.
			MarkScreenAdapter adapter = (MarkScreenAdapter) parent.getAdapter();
			NearbyType nearbyType = adapter.getNearbyType();
			
			// id serves as the index into both the adapter and the cached role list, so the
			// adapter's item ids must match positions in that list.
			roleId = ((Role) adapter.getItem((int) id)).getId();
			// A newly picked role starts with no crafts selected.
			craftIds.clear();
			adapter.setSelectedId(roleId);
			
			if(NearbyType.WORKERS == nearbyType || NearbyType.DECORATIONCASES == nearbyType){
				markThirdScreenAdapter.setCraftsAndType(UzuooNormalApp.workerRoles.get((int)id).getCraftses(),nearbyType);
			}else if(NearbyType.MERCHANTS == nearbyType || NearbyType.MERCHANTS_DECORATIONCASES == nearbyType){
				markThirdScreenAdapter.setCraftsAndType(UzuooNormalApp.merchantsRoles.get((int)id).getCraftses(),nearbyType);
			}
			showView(third_level_view,null);
			break;
		case R.id.third_level_listview:
			CraftsAdapter craftsAdapter = ((CraftsAdapter) parent.getAdapter());
			Crafts craft = (Crafts) craftsAdapter.getItem((int) id);
			// Toggles the craft: tapping A, then B, then A leaves only B. Ids are added only when
			// absent, so the list never holds duplicates.
			if(craftIds.contains(craft.getId()))
				craftIds.remove(craft.getId());
			else
				craftIds.add(craft.getId());
			craftsAdapter.setSelectedIds(craftIds);
			break;
		}
		
		
	}
	
	/**
	 * 重设第一级列表的背景，并清空已选的角色和工种
	 */
	public void resetView(){
		roleId = "";
		craftIds.clear();
		findViewById(R.id.worker_view).setBackgroundResource(R.color.body);
		findViewById(R.id.worker_case_view).setBackgroundResource(R.color.body);
		findViewById(R.id.merchant_view).setBackgroundResource(R.color.body);
		findViewById(R.id.merchant_case_view).setBackgroundResource(R.color.body);
	}
	
	/**
	 * 以动画显示列表，并给点击的控件灰色背景
	 * @param v
	 */
	public void showView(View v,View clickedView){
		// Passing null, as onItemClick does, shows the list without changing any background.
		if(clickedView!=null)
			clickedView.setBackgroundResource(R.color.gray);
		v.setVisibility(View.VISIBLE);
		// The cast requires R.anim.in to define a translate animation; any other animation type
		// throws ClassCastException here.
		TranslateAnimation localTranslateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(MapMarkScreenActivity.this, R.anim.in);
		v.setAnimation(localTranslateAnimation);
		localTranslateAnimation.start();
	}
	
	public void broadcast() {
		Intent intent=new Intent("map_mark_screen");
		LocalBroadcastManager l = LocalBroadcastManager.getInstance(this);
		Bundle bundle = new Bundle();
		// roleId can be empty and craftIds can be an empty list if the user submits before
		// choosing them.
		bundle.putSerializable("nearbyType", nearbyType);
		bundle.putString("roleId", roleId);
		bundle.putStringArrayList("craftIds", craftIds);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		l.sendBroadcast(intent);
	}
}
