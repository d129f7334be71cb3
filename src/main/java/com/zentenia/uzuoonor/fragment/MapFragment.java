/*
 * Map screen that shows nearby workers, cases, merchants or merchant cases as markers on a Baidu
 * map around the user's location. onCreateView builds the location client, starts locating and
 * hands this fragment to the location, button and map listeners. onCreate registers a local
 * broadcast receiver for "get_nearby" and "map_mark_screen". Three filter menus form a chain: the
 * first sets nearbyType and rebuilds the role menu, the second sets roleId and rebuilds the craft
 * menu, and the third sets craftIds. Each choice rebuilds filter, clears the markers and starts
 * locating again. refreshNearby sends nearbyType, latitude, longitude and filter to the cloud
 * client, and addMarker draws one marker per result with the result attached.
 */
package com.zentenia.uzuoonor.fragment;

import android.app.Fragment;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.NearbyType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.component.LoadingDialog;
import com.zentenia.uzuoonor.component.OptionPopup;
import com.zentenia.uzuoonor.listener.OnItemSelectedListener;
import com.zentenia.uzuoonor.pojo.MapMark;
import com.zentenia.uzuoonor.pojo.MapMarkExample;
import com.zentenia.uzuoonor.pojo.Role;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 地图Fragment
 * <p/>
 * nearbyType 附近搜索的类型（工人／商家／案例／实景）
 * <p/>
 * 
 * locationClient 百度地图定位
 * 
 */
public class MapFragment extends Fragment implements OnItemSelectedListener {

	// Fragment是否显示的占位对象
	private View mapLayoutView;

	// 百度地图控件
	MapView mapView;

	// 地图控制对象
	BaiduMap baiduMap;

	// 回到当前位置
	private ImageView myLocButton;

	// 搜索条件－查找类别
	private View firstLayout;

	// 搜索条件－细类
	private View secondLayout;

	// 搜索条件－工种
	private View thirdLayout;

	// 第一个筛选菜单
	private TextView firstText;

	// 第二个筛选菜单
	private TextView secondText;

	// 第三个筛选菜单
	private TextView thirdText;

	// 第一个筛选菜单列表
	private OptionPopup firstMenu;

	// 第一个筛选菜单的条目，次序同NearbyType
	private final String[] firstMenuItems = { "工友", "案例", "商家", "实景展示" };

	// 第二个筛选菜单列表
	private OptionPopup secondMenu;

	// 第三个筛选菜单列表
	private OptionPopup thirdMenu;

	// 地图信息窗口
	InfoWindow infoWindow;

	// 经度
	Double longitude;

	// 纬度
	Double latitude;

	// 广播，获取地图附近信息
	private NearbyReceiver nearbyReceiver;

	// 加载等待
	LoadingDialog loadingDialog;

	// 附近搜索的类型，根据传值显示，或者根据选项变化
	private NearbyType nearbyType = null;

	// 百度地图获取定位控件
	public LocationClient locationClient = null;

	// 地图标记图标
	BitmapDescriptor markerIcon = null;

	// 地图标记列表
	ArrayList<MapMark> mapMarks = null;

	// 地图上的标记
	private ArrayList<Marker> markers;

	// 传给服务器的Filter
	private String filter = "";

	// 角色Id
	private String roleId = "";

	// 具体工种
	private String craftIds = "";

	// 定位回调
	public BDLocationListener locationListener = new MapLocationListener(this);

	/**
	 * A null type falls back to DECORATIONCASES, so nearbyType is never null after construction.
	 */
	public MapFragment(NearbyType nearbyType) {
		this.nearbyType = nearbyType;

		if (this.nearbyType == null) {
			this.nearbyType = NearbyType.DECORATIONCASES;
		}
	}

	/**
	 * The system re-creates fragments through this constructor. nearbyType then falls back to
	 * DECORATIONCASES, as for a null type.
	 */
	public MapFragment() {
		this(null);
	}

	/**
	 * 开始定位功能
	 */
	final void startLocating() {
		// Each call rebuilds the options and restarts the client; onItemSelected calls it on every
		// filter change.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// 6000000 ms is 100 minutes between repeated requests.
		option.setScanSpan(6000000); // 设置发起定位请求的间隔时间为6000000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.SetIgnoreCacheException(false);
		locationClient.setLocOption(option);
		locationClient.start();

		// Any open info window is closed whenever locating restarts.
		baiduMap.hideInfoWindow();
	}

	/**
	 * 定位到当前位置
	 * 
	 * @param lat
	 *            ：当前位置的纬度
	 * @param lng
	 *            ：当前位置的经度
	 */
	final void moveToLocation(Double lat, Double lng) {
		// Centers the map on the point and sets zoom 16 in one animated update.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16.0F);
		baiduMap.animateMapStatus(msu);
	}

	/**
	 * 清空浏览区域所有地图标识
	 */
	final void clearMarkers() {
		// Removes each marker from the map and then empties the list, so the next clear sees only
		// markers added since; markers is created in onCreate.
		for (Marker m : markers) {
			m.remove();
		}

		markers.clear();
	}

	/**
	 * 重新刷新附近的信息
	 * 
	 * @param actualZoom
	 *            ：实际缩放等级
	 */
	public void refreshNearby(float actualZoom) {
		System.out.println("-------zoom : " + actualZoom);

		// The radius is 40000 unless zoom is 12 or lower, in which case it is 100000. For example,
		// zoom 11.5 gives 100000 and zoom 14 gives 40000.
		int showRadius = 40000;

		if (actualZoom <= 12) {
			showRadius = 100000;
		}

		System.out.println(nearbyType.GetDes() + "filter==" + filter);

		// latitude and longitude must hold a location before this call.
		CloudServiceClient.peekInstance().getNearby(1, nearbyType, latitude, longitude, showRadius, filter);
	}

	/**
	 * 添加地图标识
	 * 
	 * @param mapMark
	 *            ：标识信息，包括各种类型
	 */
	public void addMarker(MapMark mapMark) {

		// 查找第一个数据，并设定点的经纬度
		MapMarkExample example = mapMark.getExamples().get(0);
		// Only the first example places the marker, so getExamples must be non-empty, because
		// get(0) on an empty list throws.
		if (example != null) {
			Double lng = example.getLongitude();
			Double lat = example.getLatitude();
			LatLng point = new LatLng(lat, lng);

			// This local shadows the markerIcon field; the icon follows the current nearbyType, so
			// markers drawn after a type change use the new icon.
			BitmapDescriptor markerIcon = null;
			// 根据类型选取点的样式
			if (nearbyType == NearbyType.DECORATIONCASES) {
				markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_case);
			} else if (nearbyType == NearbyType.WORKERS) {
				markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_worker);
			} else if (nearbyType == NearbyType.MERCHANTS) {
				markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_merchant);
			} else if (nearbyType == NearbyType.MERCHANTS_DECORATIONCASES) {
				markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_merchant_case);
			}

			MarkerOptions option = new MarkerOptions().position(point).icon(markerIcon).zIndex(9).draggable(true);

			// 在地图上添加Marker，并显示
			Marker marker = (Marker) baiduMap.addOverlay(option);
			// Tracked so clearMarkers can remove it later.
			markers.add(marker);
			Bundle bundle = new Bundle();
			bundle.putSerializable("mapMark", mapMark);

			// The whole MapMark is stored on the marker as a Serializable under "mapMark", so code
			// holding the marker can read it back.
			marker.setExtraInfo(bundle);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(getActivity());

		// Registration here pairs with unregistration in onDestroy.
		nearbyReceiver = new NearbyReceiver(this);
		IntentFilter intentFilter = new IntentFilter("get_nearby");
		intentFilter.addAction("map_mark_screen");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(nearbyReceiver, intentFilter);

		// Created before any view exists, so clearMarkers and addMarker always find a list.
		markers = new ArrayList<Marker>();

		// 设置菜单条目－从下方弹出的自定义菜单
		firstMenu = new OptionPopup(getActivity(), firstMenuItems,
				(int) ScreenUtil.getScreenWidth(getActivity()), 300);
		// The first role menu lists all role names; onItemSelected replaces it whenever the type
		// changes.
		secondMenu = new OptionPopup(getActivity(), JobLookup.getAllRoleNames(),
				(int) ScreenUtil.getScreenWidth(getActivity()), 300);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fra_nor_map, container, false);

		mapView = (MapView) view.findViewById(R.id.bmapView);
		myLocButton = (ImageView) view.findViewById(R.id.myLoc);

		firstText = (TextView) view.findViewById(R.id.find_first_text);
		secondText = (TextView) view.findViewById(R.id.find_second_text);
		thirdText = (TextView) view.findViewById(R.id.find_third_text);

		mapLayoutView = view.findViewById(R.id.fra_nor_map_layout_view);
		firstLayout = view.findViewById(R.id.find_first_layout);
		secondLayout = view.findViewById(R.id.find_second_layout);
		thirdLayout = view.findViewById(R.id.find_third_layout);
		// Each popup is anchored to its own text view, and onItemSelected uses the sender's id to
		// tell the menus apart.
		firstMenu.setAnchorView(firstText);
		secondMenu.setAnchorView(secondText);

		firstMenu.setOnItemSelectedListener(this);
		secondMenu.setOnItemSelectedListener(this);

		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);

		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);

		// 定位初始化; a view made again replaces the last view's client, which is stopped
		if (locationClient != null) {
			locationClient.stop();
		}
		// Built on the activity context and registered with the same listener object as any
		// earlier client.
		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(locationListener);

		// 开始定位
		startLocating();

		myLocButton.setOnClickListener(new MapButtonClickListener(this));

		// 点击筛选条件栏打开筛选页面，其结果以"map_mark_screen"广播回来
		MarkScreenClickListener markScreenClickListener = new MarkScreenClickListener(this);
		// All three filter fields share one listener.
		firstLayout.setOnClickListener(markScreenClickListener);
		secondLayout.setOnClickListener(markScreenClickListener);
		thirdLayout.setOnClickListener(markScreenClickListener);

		// 设置地图的状态监听改变
		baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));

		// 设置Marker点的击事件
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));

		baiduMap.setOnMapClickListener(new MapClickListener(this));

		return view;
	}

	@Override
	public void onDestroy() {
		// Location is stopped and the location layer turned off before the map view is destroyed;
		// mapView is set to null afterwards.
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		super.onDestroy();
		mapView.onDestroy();
		mapView = null;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(nearbyReceiver);
	}

	@Override
	public void onItemSelected(View sender, int position, String text) {
		// sender is the anchor text view of the popup that fired, so its id picks the branch
		// below.
		TextView view = (TextView) sender;
		view.setText(text);

		// Every selection hides the info window, clears the markers and shows the loading dialog
		// before a new search.
		baiduMap.hideInfoWindow();
		clearMarkers();
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}

		switch (view.getId()) {
		case R.id.find_first_text: // 选择大类型，并初始化
			// A new type resets the role and crafts, and sets both of their labels back to 全部.
			roleId = "";
			craftIds = "";
			secondText.setText("全部");
			thirdText.setText("全部");

			// Positions follow firstMenuItems: 0 is workers, 1 is cases, 2 is merchants and 3 is
			// merchant cases. Worker-type kinds get all role names and merchant kinds get the
			// secondary role names.
			switch (position) {
			case 0:
				nearbyType = NearbyType.WORKERS;
				secondMenu = new OptionPopup(getActivity(), JobLookup.getAllRoleNames(),
						(int) ScreenUtil.getScreenWidth(getActivity()), 300);
				break;
			case 1:
				nearbyType = NearbyType.DECORATIONCASES;
				secondMenu = new OptionPopup(getActivity(), JobLookup.getAllRoleNames(),
						(int) ScreenUtil.getScreenWidth(getActivity()), 300);
				break;
			case 2:
				nearbyType = NearbyType.MERCHANTS;
				secondMenu = new OptionPopup(getActivity(), JobLookup.getSecondaryRoleNames(),
						(int) ScreenUtil.getScreenWidth(getActivity()), 300);
				break;
			case 3:
				nearbyType = NearbyType.MERCHANTS_DECORATIONCASES;
				secondMenu = new OptionPopup(getActivity(), JobLookup.getSecondaryRoleNames(),
						(int) ScreenUtil.getScreenWidth(getActivity()), 300);
				break;
			default:

				break;
			}

			// The rebuilt popup gets the same anchor and listener as the one it replaces.
			secondMenu.setAnchorView(secondText);
			secondMenu.setOnItemSelectedListener(this);
			break;
		case R.id.find_second_text: // 角色选择
			craftIds = "";
			thirdText.setText("全部");

			// Position 0 means all roles, and role i sits at position i + 1. For example, position
			// 3 with workers takes workerRoles.get(2) for both the craft menu and roleId.
			if (position > 0 && (nearbyType == NearbyType.WORKERS || nearbyType == NearbyType.DECORATIONCASES)) {
				thirdMenu = new OptionPopup(getActivity(), UzuooNormalApp.workerRoles.get(position - 1).getCraftNames(),
						(int) ScreenUtil.getScreenWidth(getActivity()), 300);
				roleId = UzuooNormalApp.workerRoles.get(position - 1).getId();
			} else if (position > 0 && (nearbyType == NearbyType.MERCHANTS || nearbyType == NearbyType.MERCHANTS_DECORATIONCASES)) {
				thirdMenu = new OptionPopup(getActivity(), UzuooNormalApp.merchantsRoles.get(position - 1).getCraftNames(),
						(int) ScreenUtil.getScreenWidth(getActivity()), 300);
				roleId = UzuooNormalApp.merchantsRoles.get(position - 1).getId();
			} else if (position <= 0) {
				thirdMenu = new OptionPopup(getActivity(), new String[] { "全部" },
						(int) ScreenUtil.getScreenWidth(getActivity()), 300);
				roleId = "";
			}

			// One of the three branches above has just rebuilt thirdMenu.
			thirdMenu.setAnchorView(thirdText);
			thirdMenu.setOnItemSelectedListener(this);
			break;
		case R.id.find_third_text: // 工种选择
			// The craft name is looked up under the chosen roleId, in the main list for
			// worker-type kinds and the alternate list for merchant kinds.
			if (nearbyType == NearbyType.WORKERS || nearbyType == NearbyType.DECORATIONCASES) {
				craftIds = JobLookup.findCraftId(roleId, text);
			} else if (nearbyType == NearbyType.MERCHANTS || nearbyType == NearbyType.MERCHANTS_DECORATIONCASES) {
				craftIds = JobLookup.findCraftIdInAltList(roleId, text);
			}
			break;
		}

		// The filter is rebuilt from scratch. A role gives "role::<id>" and crafts append
		// ",crafts::<ids>", so role r1 with craft c2 gives "role::r1,crafts::c2".
		filter = "";

		if (!TextUtils.isEmpty(roleId)) {
			filter = "role::" + roleId;
		}

		if (!TextUtils.isEmpty(craftIds)) {
			filter += ",crafts::" + craftIds;
		}

		startLocating();
	}

	/**
	 * 筛选页面的结果：类型、角色和多个工种（以"|"分隔）。未选类型时不改变条件。
	 */
	void applyMarkScreen(NearbyType type, String roleId, ArrayList<String> craftIds) {
		if (type == null) {
			return;
		}
		// 同在第一个菜单中选择该类型：重设文字、角色菜单和条件，并重新定位；新的条件在定位结果到达时生效
		onItemSelected(firstText, type.ordinal(), firstMenuItems[type.ordinal()]);
		// onItemSelected above cleared both fields, so they are set only now; for example, crafts
		// a and b become "a|b".
		this.roleId = roleId;
		this.craftIds = TextUtils.join("|", craftIds);
		ArrayList<Role> roles = (type == NearbyType.WORKERS || type == NearbyType.DECORATIONCASES) ? UzuooNormalApp.workerRoles
				: UzuooNormalApp.merchantsRoles;
		// The role whose id matches puts its name in the second field. Its crafts listed in
		// craftIds go in the third field, joined with commas, or 全部 if none match. With no
		// matching role, both fields keep 全部.
		for (int i = 0; roles != null && i < roles.size(); i++) {
			if (roles.get(i).getId().equals(roleId)) {
				secondText.setText(roles.get(i).getName());
				ArrayList<String> craftNames = new ArrayList<String>();
				for (Role.Crafts craft : roles.get(i).getCraftses()) {
					if (craftIds.contains(craft.getId())) {
						craftNames.add(craft.getName());
					}
				}
				thirdText.setText(craftNames.isEmpty() ? "全部" : TextUtils.join(",", craftNames));
			}
		}

		// Built by the same rule as in onItemSelected from the new role and the joined crafts, for
		// example "role::r1,crafts::a|b".
		filter = TextUtils.isEmpty(roleId) ? "" : "role::" + roleId;
		if (!TextUtils.isEmpty(this.craftIds)) {
			filter += ",crafts::" + this.craftIds;
		}
	}

	@Override
	public void onPause() {
		// While paused, the placeholder covers the map and the map view is hidden and paused;
		// onResume undoes both.
		mapLayoutView.setVisibility(View.VISIBLE);
		mapView.setVisibility(View.INVISIBLE);
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapLayoutView.setVisibility(View.GONE);
		mapView.setVisibility(View.VISIBLE);
		mapView.onResume();
		super.onResume();
	}

}
