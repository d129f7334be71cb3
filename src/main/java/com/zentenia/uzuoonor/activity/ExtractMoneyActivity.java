/*
 * Shows its layout and nothing else: initData is empty and initView only sets the content view.
 */
package com.zentenia.uzuoonor.activity;

import android.os.Bundle;

import com.zentenia.uzuoonor.R;

/**
 * 提现
 */
public class ExtractMoneyActivity extends BaseActivity
{
	@Override
	public void initData()
	{
	}
	@Override
	public void initView()
	{
		setContentView(R.layout.act_nor_extractmoney);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
