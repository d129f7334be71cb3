/*
 * Shows the image URLs passed under the "urls" extra as swipeable, zoomable pages in a ViewPager,
 * with one small dot view per page in the view group. initData reads the list, initView builds one
 * dot and one PhotoView per URL and hands the pages to the adapter, and onPageSelected keeps the
 * marked dot in step with the visible page. Dots and pages are built from the same list, so their
 * indexes match.
 */
package com.zentenia.uzuoonor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.ViewPagerAdapter;
import com.zentenia.uzuoonor.component.zoom.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 报价单详情
 */
public class ContractQuoteDetialActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	private ViewPager viewpager;
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * One dot per URL, indexed like the pages; stays null when no URLs were passed.
	 */
	private ImageView[] tips;
	@Override
	public void initData()
	{
		Bundle bundle = getIntent().getExtras();
		// Without extras urls stays null, and initView then builds no pages, dots or page
		// listener.
		if(bundle!=null){
			urls = bundle.getStringArrayList("urls");
		}
	}
	@Override
	public void initView()
	{
		setContentView(R.layout.act_nor_contract_quote_detial);
		viewpager = (ViewPager) findViewById(R.id.viewPager);
		ViewGroup group = (ViewGroup)findViewById(R.id.viewGroup);
		if(urls!=null)
		{
			imageViews = new ImageView[urls.size()];
			tips = new ImageView[urls.size()];
			for(int i=0; i<tips.length; i++)
			{
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));
				tips[i] = imageView;
				// Page 0 starts selected, so only the first dot gets the drawable that updateTips
				// gives the current page, matching setCurrentItem(0) below.
				if(i == 0)
				{
					tips[i].setBackgroundResource(R.drawable.iconfont_yuandian_f);
				}
				else
				{
					tips[i].setBackgroundResource(R.drawable.iconfont_yuandian_t);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				group.addView(imageView, layoutParams);
			}
			for(int i=0; i<urls.size(); i++)
			{
				PhotoView imageView = new PhotoView(this);
				imageViews[i] = imageView;
				// Each URL loads asynchronously into its own page with the app-wide display
				// options.
				ImageLoader.getInstance().displayImage(urls.get(i), imageView, UzuooNormalApp.imageOptions);
			}
			viewPagerAdapter = new ViewPagerAdapter(imageViews);
			viewpager.setAdapter(viewPagerAdapter);
			viewpager.setOnPageChangeListener(this);
			viewpager.setCurrentItem(0);
		}
		findViewById(R.id.contract_quote_detial_return).setOnClickListener(new QuoteDetailCloseListener(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}
	@Override
	public void onPageSelected(int position)
	{
		updateTips(position);
	}
	/**
	 * Gives the current-page drawable only to the dot at position and the other drawable to the
	 * rest, so exactly one dot is marked; with 3 pages and position 2, dots 0 and 1 get the other
	 * one. It runs only through the page listener, which is set only when tips was built.
	 */
	private void updateTips(int position)
	{
		for(int i = 0; i < tips.length; i++)
		{
			if(i == position)
			{
				tips[i].setBackgroundResource(R.drawable.iconfont_yuandian_f);
			}
			else
			{
				tips[i].setBackgroundResource(R.drawable.iconfont_yuandian_t);
			}
		}
	}
	private ArrayList<String> urls = null;
	private ImageView[] imageViews = null;
}
