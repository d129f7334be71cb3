/*
 * Shows the discount-center layout; its only behavior is the return button, which finishes the
 * activity.
 */
package com.zentenia.uzuoonor.activity;

import android.os.Bundle;
import android.view.View;

import com.zentenia.uzuoonor.R;

/**
 * 优惠活动
 */
public class DiscountCenterActivity extends BaseActivity implements View.OnClickListener
{
	private View discount_center_title;
	@Override
	public void initData()
	{
		setContentView(R.layout.act_nor_discount_center);
	}
	@Override
	public void initView()
	{
		findViewById(R.id.discount_center_return).setOnClickListener(this);
		discount_center_title = findViewById(R.id.discount_center_title);
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// initView registers only this button with the listener, so it is the sole case
			// handled.
			case R.id.discount_center_return:
				finish();
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
