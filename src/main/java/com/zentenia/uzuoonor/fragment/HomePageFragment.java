/*
 * Home screen fragment. onCreate starts periodic location updates and registers a local broadcast
 * receiver for three city actions. onCreateView wires all clicks and fills the scrolling notice
 * strip. Picking a city sets pendingCityRefresh, and the next onResume asks the cloud client for
 * that city's recommendations and its top and bottom ads. bindSpreadItems, showBanners and
 * showBottomAds draw workers, topAds and bottomAds into four places: the four recommendation
 * slots, the auto-scrolling banner pager and its dots, and the bottom ad list. Each must run after
 * onCreateView and after its list is set, and spreadCodes and workers are shared with onClick,
 * which opens a search for each slot.
 */
package com.zentenia.uzuoonor.fragment;

import android.app.Fragment;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.ActivityLauncher;
import com.zentenia.uzuoonor.adapter.ViewPagerAdapter;
import com.zentenia.uzuoonor.component.AutoScrollViewPager;
import com.zentenia.uzuoonor.component.FitImageView;
import com.zentenia.uzuoonor.component.zoom.VerticalTextview;
import com.zentenia.uzuoonor.pojo.Advertisement;
import com.zentenia.uzuoonor.pojo.RecommendationWorker;
import com.zentenia.uzuoonor.util.ConfigKeys;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页Fragment
 * 
 */
public class HomePageFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	// 实例
	private static HomePageFragment instance = null;

	// 广播接受者
	private HomeBroadcastReceiver cityReceiver;

	// 显示滚动图片的控件
	private AutoScrollViewPager pager;

	// 点
	private ImageView[] dotViews;

	// 广告图片
	private ImageView[] bannerViews = null;

	// 滚动公告
	private VerticalTextview noticeTextView;

	// 四个精准推荐条目
	private ImageView spreadOneImage, spreadTwoImage, spreadThreeImage, spreadFourImage;

	// 四个精准推荐条目文字
	private TextView spreadOneText, spreadTwoText, spreadThreeText, spreadFourText;

	// 四个精准推荐条目ID
	private String[] spreadCodes;

	// 顶部广告
	ArrayList<Advertisement> topAds;

	// 底部广告
	ArrayList<Advertisement> bottomAds;

	// 城市显示标题
	TextView cityView;

	// 底部广告列表
	private LinearLayout bottomAdLayout;

	// 推荐工人
	ArrayList<RecommendationWorker> workers;

	// 是否应该刷新城市信息
	private boolean pendingCityRefresh = false;

	// 公告
	private View noticeImage;

	// 广告指示点容器
	private ViewGroup homepageContainer;

	// 百度地图定位
	public LocationClient locationClient = null;
	/**
	 * The listener holds this fragment and is registered on locationClient in onCreate.
	 */
	private BDLocationListener locationListener = new HomeLocationListener(this);

	/**
	 * Placeholder and frame views for the top ad area, found in onCreateView and left
	 * package-visible.
	 */
	View noAdvertisementView;
	View advertisementFrame;

	/**
	 * 获取实例
	 * 
	 * @return 首页Fragment实例
	 */
	public static HomePageFragment getInstance() {
		// Created on the first call and then returned unchanged, so every caller shares one
		// fragment and its fields.
		if (instance == null) {
			instance = new HomePageFragment();
		}

		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The client is built on the application context and started at once, so location requests
		// begin before any view exists.
		locationClient = new LocationClient(getActivity().getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		startLocation();

		// The receiver is given this fragment so it can reach it when any of the three actions
		// below arrives.
		cityReceiver = new HomeBroadcastReceiver(this);

		IntentFilter intentFilter = new IntentFilter("GET_CITY_RECOMMENDATION");
		intentFilter.addAction("get_city_advertisement_top");
		intentFilter.addAction("get_city_advertisement_bottom");
		// Registration here pairs with unregistration in onDestroy, so the receiver lives as long
		// as the fragment rather than its view.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cityReceiver, intentFilter);

		// 四个精准推荐默认角色
		spreadCodes = new String[] { JobLookup.specialType, JobLookup.paintingType, JobLookup.plumbingType,
				JobLookup.carpentryType };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 加载视图
		View view = inflater.inflate(R.layout.fra_nor_homepage, container, false);

		// 各个点击控件设置点击事件
		view.findViewById(R.id.find_business).setOnClickListener(this);
		// Every id wired here sends its click to onClick, which tells them apart by view id.
		view.findViewById(R.id.find_design).setOnClickListener(this);
		view.findViewById(R.id.find_foreman).setOnClickListener(this);
		view.findViewById(R.id.spread_one).setOnClickListener(this);
		view.findViewById(R.id.spread_two).setOnClickListener(this);
		view.findViewById(R.id.spread_three).setOnClickListener(this);
		view.findViewById(R.id.spread_four).setOnClickListener(this);
		view.findViewById(R.id.find_worker).setOnClickListener(this);
		view.findViewById(R.id.new_house_decoration).setOnClickListener(this);
		view.findViewById(R.id.old_house_decoration).setOnClickListener(this);

		// 实例化各个控件
		noticeTextView = (VerticalTextview) view.findViewById(R.id.verticalTextview);
		// noticeImage gets the endless fade started in startNotices.
		noticeImage = view.findViewById(R.id.notice_img);
		pager = (AutoScrollViewPager) view.findViewById(R.id.pager);
		spreadOneImage = (ImageView) view.findViewById(R.id.spread_one_image);
		spreadTwoImage = (ImageView) view.findViewById(R.id.spread_two_image);
		spreadThreeImage = (ImageView) view.findViewById(R.id.spread_three_image);
		spreadFourImage = (ImageView) view.findViewById(R.id.spread_four_image);
		spreadOneText = (TextView) view.findViewById(R.id.spread_one_text);
		spreadTwoText = (TextView) view.findViewById(R.id.spread_two_text);
		spreadThreeText = (TextView) view.findViewById(R.id.spread_three_text);
		spreadFourText = (TextView) view.findViewById(R.id.spread_four_text);
		bottomAdLayout = (LinearLayout) view.findViewById(R.id.advertisements_bottom_layout);
		cityView = (TextView) view.findViewById(R.id.city);
		view.findViewById(R.id.city_layout).setOnClickListener(this);
		// Holds the banner dots; showBanners empties and refills it on each call.
		homepageContainer = (ViewGroup) view.findViewById(R.id.homepage_viewGroup);

		noAdvertisementView = view.findViewById(R.id.no_advertisement_view);
		advertisementFrame = view.findViewById(R.id.advertisement_framelayout_view);

		view.findViewById(R.id.user_personal_center).setOnClickListener(this);

		// startNotices uses noticeTextView and noticeImage, so it must run after both are found
		// above.
		startNotices();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cityReceiver);
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * bannerViews stays null until showBanners runs, so page changes before then are ignored;
	 * after that, position indexes dotViews, and both arrays are sized to topAds.
	 */
	public void onPageSelected(int position) {
		if (bannerViews != null)
			setDotSelected(position);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the notice scroll while hidden; onResume restarts it.
		noticeTextView.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 从城市选择返回后，重新获取该城市的推荐和广告
		cityView.setText(UzuooNormalApp.currentCity);
		// Requests go out only when a city name is known and city_layout was clicked. The flag is
		// cleared first, so a city choice triggers the three requests on one resume and later
		// resumes trigger none.
		if (StringUtils.isNotEmpty(UzuooNormalApp.currentCity) && pendingCityRefresh) {
			pendingCityRefresh = false;
			CloudServiceClient.peekInstance().getCityRecommendation(JobLookup.getCityIdByName(UzuooNormalApp.currentCity));
			CloudServiceClient.peekInstance().getCityAdvertisement(JobLookup.getCityIdByName(UzuooNormalApp.currentCity), "top");
			CloudServiceClient.peekInstance().getCityAdvertisement(JobLookup.getCityIdByName(UzuooNormalApp.currentCity),
					"bottom");
		}

		// Pairs with stopAutoScroll in onPause.
		noticeTextView.startAutoScroll();
	}

	/**
	 * 设置点的选中状态
	 * 
	 * @param currentIndex
	 *            当前选中位置的下标
	 */
	private void setDotSelected(int currentIndex) {
		// Only the dot at currentIndex gets the filled drawable and every other dot gets the
		// unfilled one; an index past the array leaves all dots unfilled.
		for (int i = 0; i < dotViews.length; i++) {
			if (i == currentIndex) {
				dotViews[i].setBackgroundResource(R.drawable.iconfont_yuandian_f);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.iconfont_yuandian_t);
			}
		}
	}

	/**
	 * 绑定推荐控件的内容
	 * 
	 * @param index
	 *            ：推荐的的第几个item
	 * @param text
	 *            ：绑定的TextView
	 * @param image
	 *            ：绑定的ImageView
	 */
	private void bindSpreadItem(int index, TextView text, ImageView image) {
		// workers must hold a non-null entry at index; bindSpreadItems checks that before each
		// call.
		ImageLoader.getInstance().displayImage(workers.get(index).getHref(), image, UzuooNormalApp.imageOptions);

		// A type of "roles" names the slot by role id, and any other type names it by craft id;
		// getType must be non-null here.
		if (workers.get(index).getType().equals("roles")) {
			text.setText(JobLookup.getRoleName(workers.get(index).getId()));
		} else {
			text.setText(JobLookup.getCraftNameById(workers.get(index).getId()));
		}

		// Replaces the slot's default code with the job type for this id, so a click on the slot
		// searches that type.
		spreadCodes[index] = JobLookup.getJobTypeByRole(workers.get(index).getId());
	}

	/**
	 * 绑定推荐的所有控件
	 */
	final void bindSpreadItems() {
		// A missing or null entry keeps that slot's default code and its layout content.
		if (workers.get(0) != null) {
			bindSpreadItem(0, spreadOneText, spreadOneImage);
		}
		// Each later slot also checks the size, so a list of two entries fills slots one and two
		// and leaves slots three and four as they were.
		if (workers.size() > 1 && workers.get(1) != null) {
			bindSpreadItem(1, spreadTwoText, spreadTwoImage);
		}
		if (workers.size() > 2 && workers.get(2) != null) {
			bindSpreadItem(2, spreadThreeText, spreadThreeImage);
		}
		if (workers.size() > 3 && workers.get(3) != null) {
			bindSpreadItem(3, spreadFourText, spreadFourImage);
		}
	}

	/**
	 * 展示顶部广告～ banner图
	 */
	final void showBanners() {

		// One dot per top ad; the container is emptied first, so repeated calls replace the old
		// dots instead of adding more.
		dotViews = new ImageView[topAds.size()];

		homepageContainer.removeAllViews();

		for (int i = 0; i < topAds.size(); i++) {
			ImageView dotImage = new ImageView(getActivity());
			// addView below sets wrap-content params with 5-pixel side margins in place of these.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(10, 10);
			dotImage.setLayoutParams(layoutParams);
			dotViews[i] = dotImage;

			// The first dot starts filled to match page 0 before any page change.
			if (i == 0) {
				dotViews[i].setBackgroundResource(R.drawable.iconfont_yuandian_f);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.iconfont_yuandian_t);
			}

			LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			layoutParamsRight.leftMargin = 5;
			layoutParamsRight.rightMargin = 5;

			homepageContainer.addView(dotImage, layoutParamsRight);
		}

		// Banners match dots one to one, so a pager position is also a dot index in
		// setDotSelected.
		bannerViews = new ImageView[topAds.size()];

		int interval = 0;

		for (int i = 0; i < topAds.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setTag(i);

			// An ad with no photos still gets a page, but no image is loaded into it.
			if (topAds.get(i).getPhotos().size() > 0) {
				ImageLoader.getInstance().displayImage(topAds.get(i).getPhotos().get(0), imageView,
						UzuooNormalApp.imageOptions);
			}
			imageView.setOnClickListener(new TopAdClickListener(this));
			bannerViews[i] = imageView;

			// Overwritten on each pass, so the last ad's interval sets the timing for every page.
			interval = topAds.get(i).getInterval();
		}

		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(bannerViews);
		pager.setAdapter(viewPagerAdapter);

		// Values outside 2 to 8, including the 0 kept for an empty list, fall back to 5. For
		// example, 10 becomes 5 and gives 5000 ms per page, while 3 stays and gives 3000 ms.
		if (interval < 2 || interval > 8) {
			interval = 5;
		}

		pager.setInterval(interval * 1000);
		pager.setAutoScrollDurationFactor(5.0D);
		pager.startAutoScroll();
		// Registered after scrolling starts; onPageSelected then moves the filled dot.
		pager.setOnPageChangeListener(this);
	}

	/**
	 * 展示底部广告
	 */
	final void showBottomAds() {

		// Cleared first so each call rebuilds the whole list.
		bottomAdLayout.removeAllViews();

		for (int i = 0; i < bottomAds.size(); i++) {
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setLayoutParams(llp);
			layout.setBackgroundResource(R.drawable.bg_gray_retangle_d);
			layout.setPadding(5, 5, 5, 5);
			// The row is tagged with its index in bottomAds.
			layout.setTag(i);

			FitImageView image = new FitImageView(getActivity());
			if (bottomAds.get(i).getPhotos().size() > 0) {
				ImageLoader.getInstance().displayImage(bottomAds.get(i).getPhotos().get(0), image,
						UzuooNormalApp.imageOptions, new AdImageLoadListener(this));
			}
			// Each row gets its own listener built on this fragment.
			layout.setOnClickListener(new BottomAdClickListener(this));

			layout.addView(image);
			bottomAdLayout.addView(layout);
		}
	}

	/**
	 * 开始定位
	 */
	private void startLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// Requests repeat every 600000 ms (10 minutes), and address details are requested.
		option.setScanSpan(600000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * 首页公告
	 */
	private void startNotices() {
		// Eight fixed notice strings; the click listener receives this same list.
		ArrayList<String> lists = new ArrayList<String>();
		lists.add("公告1");
		lists.add("公告2");
		lists.add("公告3");
		lists.add("公告4");
		lists.add("公告5");
		lists.add("公告6");
		lists.add("公告7");
		lists.add("公告8");
		noticeTextView.setTextList(lists);
		noticeTextView.setText(14.0F, 5, Color.RED);
		noticeTextView.setTextStillTime(2000L);
		noticeTextView.setAnimTime(500L);
		noticeTextView.setOnItemClickListener(new NoticeClickListener(this, lists));

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
		alphaAnimation.setDuration(1000L);
		// The icon fades 0.1 to 1.0 every second forever.
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		noticeImage.startAnimation(alphaAnimation);
	}

	/**
	 * 首页中图片等所有的点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.city_layout: // 城市选择
			ActivityLauncher.launchChooseCity(getActivity());
			// Set after launching the chooser, so the next onResume, when the chooser returns,
			// fetches data for the new city.
			pendingCityRefresh = true;
			break;
		case R.id.old_house_decoration:
			// Both decoration entries build an Advertisement with a fixed URL and title and open
			// it like any other ad.
			Advertisement oldHouse = new Advertisement();
			oldHouse.setHref(ConfigKeys.OLD_HOUSE_DECORATION_URL);
			oldHouse.setTitle("旧房维保");
			ActivityLauncher.launchAdvertisement(getActivity(), oldHouse);
			break;
		case R.id.new_house_decoration:
			Advertisement newHouse = new Advertisement();
			newHouse.setHref(ConfigKeys.NEW_HOUSE_DECORATION_URL);
			newHouse.setTitle("新房装修");
			ActivityLauncher.launchAdvertisement(getActivity(), newHouse);
			break;
		case R.id.user_personal_center: // 登录后进入个人中心，未登录则需登录
			// A null houseOwners means no one is logged in.
			if (UzuooNormalApp.houseOwners != null) {
				ActivityLauncher.launchPersonalCenter(getActivity());
			} else {
				ActivityLauncher.launchLogin(getActivity());
			}
			break;
		case R.id.find_design: // 找设计点击事件
			ActivityLauncher.launchFindAll(getActivity(), JobLookup.designType, null);
			break;
		case R.id.find_foreman: // 找工长
			ActivityLauncher.launchFindAll(getActivity(), JobLookup.foremanType, null);
			break;
		case R.id.find_worker: // 找工人
			ActivityLauncher.launchFindAll(getActivity(), JobLookup.workerType, null);
			break;
		case R.id.find_business: // 找商家
			ActivityLauncher.launchFindMerchants(getActivity());
			break;
		case R.id.spread_one: // 精准推荐第一个条目
			RecommendationWorker firstWorker = null;

			// 工人信息非空时，才能得到该条目工人信息，否则默认为空
			if (workers != null && workers.size() > 0) {
				firstWorker = workers.get(0);
			}

			// spreadCodes[0] holds either the default from onCreate or the code set by
			// bindSpreadItem; with no workers, a null worker is passed. The other three slots
			// follow the same rule with their own index.
			ActivityLauncher.launchFindAll(getActivity(), spreadCodes[0], firstWorker);
			break;
		case R.id.spread_two: // 精准推荐第二个条目

			RecommendationWorker secondWorker = null;
			// 工人信息非空时，才能得到该条目工人信息，否则默认为空
			if (workers != null && workers.size() > 1) {
				secondWorker = workers.get(1);
			}

			ActivityLauncher.launchFindAll(getActivity(), spreadCodes[1], secondWorker);
			break;
		case R.id.spread_three: // 精准推荐第三个条目

			RecommendationWorker thirdWorker = null;
			// 工人信息非空时，才能得到该条目工人信息，否则默认为空
			if (workers != null && workers.size() > 2) {
				thirdWorker = workers.get(2);
			}

			ActivityLauncher.launchFindAll(getActivity(), spreadCodes[2], thirdWorker);
			break;
		case R.id.spread_four: // 精准推荐第四个条目

			RecommendationWorker fourthWorker = null;
			// 工人信息非空时，才能得到该条目工人信息，否则默认为空
			if (workers != null && workers.size() > 3) {
				fourthWorker = workers.get(3);
			}

			ActivityLauncher.launchFindAll(getActivity(), spreadCodes[3], fourthWorker);
			break;
		}
	}

}
