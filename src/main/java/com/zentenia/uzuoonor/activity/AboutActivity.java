/*
 * Shows the about screen. initData sets the layout, initView fills in the app's label and version
 * name from the package manager and wires the return button, and onClick closes the screen when
 * that button is tapped.
 */
package com.zentenia.uzuoonor.activity;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;

/**
 * 设置-关于: the app's name and version and what it is for.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void initData() {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void initView() {
		findViewById(R.id.about_return).setOnClickListener(this);
		((TextView) findViewById(R.id.about_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
		String version;
		// If the package lookup throws anything, the version field shows the failure text instead
		// of staying empty.
		try {
			PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = "版本号:" + packInfo.versionName;
		} catch (Exception e) {
			version = "获取版本号失败";
		}
		((TextView) findViewById(R.id.about_version)).setText(version);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_return:
			finish();
			break;
		}
	}
}
