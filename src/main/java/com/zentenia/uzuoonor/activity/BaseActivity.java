/*
 * Base for the app's screens: onCreate plays the enter transition, then calls initData and
 * initView in that order, and onPause plays the exit transition. Touches are also watched, so
 * pressing outside a focused EditText hides the soft keyboard.
 */
package com.zentenia.uzuoonor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zentenia.uzuoonor.R;

import java.io.Serializable;

public abstract class BaseActivity extends Activity implements Serializable {

	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

	/**
	 * 隐藏键盘
	 */
	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 判断是否是EditText之外的地方
	 */
	private boolean isTouchOutsideEditText(View v, MotionEvent event) {
		// Only a focused EditText counts, and the bounds are strict, so a touch exactly on the
		// edge is outside. Example: a field at left 10, top 100, 200 wide and 50 high spans x 10
		// to 210 and y 100 to 150; a touch at (50, 200) is below 150, so this returns true.
		if (v != null && (v instanceof EditText)) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			return event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom ? false
					: true;
		}

		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN; the event is always passed on to super, whether or not the
		// keyboard was hidden.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();

			if (isTouchOutsideEditText(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
		super.onCreate(savedInstanceState);

		// Subclasses rely on this order: initData runs first, so anything it reads from the intent
		// or creates is ready when initView builds the views.
		initData();
		initView();
	}

	/**
	 * 初始化数据, 尽量把对数据的初始化放在这个方法中
	 */
	public abstract void initData();

	/**
	 * 初始化view
	 */
	public abstract void initView();

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.activity_from_left,
				R.anim.activity_to_right);
		super.onPause();
	}
}
