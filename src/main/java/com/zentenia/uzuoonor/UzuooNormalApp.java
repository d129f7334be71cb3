/*
 * Application subclass that sets up process-wide services once at startup and publishes shared
 * state through public static fields read across the app. onCreate stores the instance, opens the
 * two local caches, loads configuration and builds the cloud client with a response broadcaster.
 * It then restores the signed-in owner from the cached account id, initializes the map SDK, starts
 * NetService, configures the image loader and city, and refills the role, level and province lists
 * from DataCache where they are still null.
 */
package com.zentenia.uzuoonor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.uzuoonor.component.LoadingDialog;
import com.zentenia.uzuoonor.pojo.HouseOwners;
import com.zentenia.uzuoonor.pojo.Level;
import com.zentenia.uzuoonor.pojo.Province;
import com.zentenia.uzuoonor.pojo.Role;
import com.zentenia.uzuoonor.receiver.ServiceResultBroadcaster;
import com.zentenia.uzuoonor.service.NetService;
import com.zentenia.uzuoonor.util.AppInitializer;
import com.zentenia.uzuoonor.util.ConfigKeys;
import com.zentenia.uzuoonor.util.DataCache;
import com.zentenia.uzuoonor.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class UzuooNormalApp extends Application {

	/**
	 * Null until onCreate assigns it; DatabaseHelper and MessageDao dereference it for the
	 * application context, so they depend on onCreate having run.
	 */
	public static UzuooNormalApp instance;
	/**
	 * One dialog shared across screens; showProgress rebuilds it whenever a different activity
	 * asks.
	 */
	public static LoadingDialog progressDialog;
	public static DisplayImageOptions imageOptions;
	public static HouseOwners houseOwners = null;
	public static ArrayList<Role> workerRoles = null;
	public static ArrayList<Role> merchantsRoles = null;
	public static ArrayList<Province> provinces = null;
	public static ArrayList<Level> levels;
	public static String currentCity = "成都";
	public static String regionCode = "";
	public static String uploadToken = "";
	public static String openChatId = "";
	/**
	 * Clears the in-memory owner and the cached houseOwners entry; the account id in CacheManager
	 * is left, so a later onCreate can still build an owner carrying only that id.
	 */
	public static void clearHouseOwners() {
		houseOwners = null;
		DataCache.getInstance().getCache().remove("houseOwners");

	}

	public static void showProgress(Activity activity, OperateType type, String msg) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(activity);
		} else {
			// Compared with equals, so the same activity reuses its dialog, keeping the title it
			// last received when msg is empty.
			if (!progressDialog.activity.equals(activity))  {
				progressDialog = new LoadingDialog(activity);
			}
		}
		if (StringUtils.isNotEmpty(msg)) {
			progressDialog.setTitle(msg);
		}
		progressDialog.showWithType(type);
	}

	public void initImageLoader() {
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(config);
		imageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.icon_default_img)
				.showImageOnLoading(R.drawable.icon_default_img).showImageForEmptyUri(R.drawable.avatar_default)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	
	public void loadCity() {
		currentCity = CacheManager.getInstance().getString("city");
		// A missing or empty cached city falls back to the same default the field starts with.
		if (TextUtils.isEmpty(currentCity)) {
			currentCity = "成都";
		}
		
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = UzuooNormalApp.this;

		// 初始化本地存储
		CacheManager.init(getApplicationContext());
		DataCache.init(getApplicationContext());
		// Must run before the client below is built, since its base URL, credentials and version
		// are read from ConfigKeys fields.
		ConfigKeys.load();
		// 初始化服务客户端
		CloudServiceClient.getInstance(getApplicationContext(), "http://" + ConfigKeys.host + ":" + ConfigKeys.port,
				ConfigKeys.clientId, ConfigKeys.clientSecret, ConfigKeys.clientId, ConfigKeys.version);
		// 初始化请求响应监听
		CloudServiceClient.peekInstance().setResponseListener(new ServiceResultBroadcaster(getApplicationContext()));

		String account_id = CacheManager.getInstance().getString(CacheManager.KEY_ACCOUNT_ID);
		System.out.println("APP初始========");
		
		// With a stored id, an owner object holding only that id is created; a fuller cached copy
		// can replace it at the end of onCreate.
		if (!TextUtils.isEmpty(account_id)) {
			houseOwners = new HouseOwners();
			houseOwners.setId(account_id);

		}

		AppInitializer.init(getApplicationContext());

		SDKInitializer.initialize(getApplicationContext());
		Intent intentService = new Intent(this.getApplicationContext(), NetService.class);
		this.startService(intentService);

		this.initImageLoader();
		this.loadCity();
		// Lists already set in memory are kept; only null ones are read from DataCache.
		if (workerRoles == null) {
			workerRoles = (ArrayList<Role>) DataCache.getInstance().getCache().getObject("workerRoles");
		}

		if (merchantsRoles == null) {
			merchantsRoles = (ArrayList<Role>) DataCache.getInstance().getCache().getObject("merchantsRoles");
		}
		if (levels == null) {
			levels = (ArrayList<Level>) DataCache.getInstance().getCache().getObject("levels");
		}
		if (provinces == null) {
			provinces = (ArrayList<Province>) DataCache.getInstance().getCache().getObject("provinces");
		}
		// Runs last so a cached HouseOwners overrides the id-only object built from the account
		// id.
		HouseOwners cachedOwners = (HouseOwners) DataCache.getInstance().getCache().getObject("houseOwners");
		if (cachedOwners != null) {
			houseOwners = cachedOwners;
		}
	}

}
