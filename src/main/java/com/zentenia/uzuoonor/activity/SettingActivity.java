/*
 * Shows the settings screen: three slide switches whose on/off state is kept as "1"/"0" strings in
 * CacheManager, a version label, and buttons for return, feedback, about and logout. initData
 * inflates the layout that initView then searches, so initData has to run first. initView restores
 * each switch from the cache through getSetting before attaching this activity as their listener,
 * and from then on onSwitchChanged writes every toggle back under the matching ConfigKeys key.
 * Logout asks for confirmation in a dialog whose buttons get listener objects built with this
 * activity.
 */
package com.zentenia.uzuoonor.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.component.SlideSwitch;
import com.zentenia.uzuoonor.component.SwitchChangedListener;
import com.zentenia.uzuoonor.util.ConfigKeys;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		SwitchChangedListener {
	private SlideSwitch privateMessage;
	private SlideSwitch notyfiMessage;
	private SlideSwitch cleanCache;
	NotificationManager mNotificationManager;
	private TextView banben;

	// 获取设置的值
	public void getSetting() {
		// Each setting is read as a string, and the checks below compare against the literal, so a
		// null value is handled without a NullPointerException.
		String privateMessageSetting = CacheManager.getInstance().getString(
				ConfigKeys.PRIVATE_MESSAGE_KEY);
		String notifyMessageSetting = CacheManager.getInstance().getString(
				ConfigKeys.NOTIFY_MESSAGE_KEY);
		String cleanCacheSetting = CacheManager.getInstance().getString(
				ConfigKeys.CLEAN_CACHE_KEY);
		// 私信
		if ("1".equals(privateMessageSetting)) {
			privateMessage.setStatus(true);
		} else if ("0".equals(privateMessageSetting)) {
			privateMessage.setStatus(false);
		} else {
			// Any value that is neither "1" nor "0", null included, shows the switch as on; the
			// same default holds for the other two switches.
			privateMessage.setStatus(true);
		}

		// 通知
		if ("1".equals(notifyMessageSetting)) {
			notyfiMessage.setStatus(true);
		} else if ("0".equals(notifyMessageSetting)) {
			notyfiMessage.setStatus(false);
		} else {
			notyfiMessage.setStatus(true);
		}
		// 清理
		if ("1".equals(cleanCacheSetting)) {
			cleanCache.setStatus(true);
		} else if ("0".equals(cleanCacheSetting)) {
			cleanCache.setStatus(false);
		} else {
			cleanCache.setStatus(true);
		}
	}

	/**
	 * Returns the label followed by the installed package's versionName; if the package lookup
	 * throws, the trace is printed and a fixed failure text is returned instead.
	 */
	public String getVersion() {
		try {
			PackageInfo packInfo = SettingActivity.this.getPackageManager()
					.getPackageInfo(SettingActivity.this.getPackageName(), 0);
			String version = packInfo.versionName;
			return "版本号:" + version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "获取版本号失败";
	}

	@Override
	public void initData() {
		setContentView(R.layout.act_nor_seeting);
		mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void initView() {
		findViewById(R.id.bt_return).setOnClickListener(this);
		findViewById(R.id.layout_out).setOnClickListener(this);
		findViewById(R.id.setting_feedback).setOnClickListener(this);
		findViewById(R.id.setting_aboutus).setOnClickListener(this);
		banben = (TextView) findViewById(R.id.banben);
		banben.setText(getVersion());
		privateMessage = (SlideSwitch) findViewById(R.id.privatemessage);
		notyfiMessage = (SlideSwitch) findViewById(R.id.notyfimessage);
		cleanCache = (SlideSwitch) findViewById(R.id.clean_cache);
		// getSetting runs before the listeners below are attached, so restoring the saved states
		// cannot call back into this activity's onSwitchChanged and rewrite the cache.
		getSetting();
		privateMessage.setOnSwitchChangedListener(this);
		notyfiMessage.setOnSwitchChangedListener(this);
		cleanCache.setOnSwitchChangedListener(this);
	}

	/**
	 * 发送退出广播
	 */
	public void loGoutBroadcast() {
		// Sent through LocalBroadcastManager, so only receivers registered in this app process for
		// the "self_logout" action get it.
		Intent intent = new Intent("self_logout");
		LocalBroadcastManager.getInstance(this)
				.sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.setting_feedback:
			ActivityLauncher.launchFeedback(SettingActivity.this);
			break;
		
		case R.id.setting_aboutus:
			ActivityLauncher.launchAbout(SettingActivity.this);
			break;
		case R.id.layout_out:
			// Logging out is not done here; the confirm and cancel buttons hand control to
			// listener objects built with this activity.
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setMessage("退出后查看订单需重新登录，您确定要退出吗？")
					.setPositiveButton("确定", new SettingLogoutListener(this))
					.setNegativeButton("取消", new SettingCancelListener(this))
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSwitchChanged(SlideSwitch slideSwitch, int isOpen) {
		// PK stays empty for any switch id not listed, which skips the write below.
		final String PK;
		switch (slideSwitch.getId()) {
		case R.id.privatemessage:
			PK = ConfigKeys.PRIVATE_MESSAGE_KEY;
			break;
		case R.id.notyfimessage:
			PK = ConfigKeys.NOTIFY_MESSAGE_KEY;
			break;
		case R.id.clean_cache:
			PK = ConfigKeys.CLEAN_CACHE_KEY;
			break;
		default:
			PK = "";
		}
		if (!TextUtils.isEmpty(PK)) {
			// isOpen is stored as its decimal string, for example 1 becomes "1" and 0 becomes "0",
			// the two values getSetting recognises.
			String value = isOpen + "";
			CacheManager.getInstance().putString(PK, value);
		}
	}
}
