/*
 * Feeds IntroduceActivity's pre-inflated page views to the ViewPager by position. It attaches a
 * page's view when the pager asks for it and detaches it when the page is dropped. The views
 * themselves stay in the activity's array and are reused.
 */
package com.zentenia.uzuoonor.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 填充ViewPager的数据适配器
 */
public class IntroducePagerAdapter extends PagerAdapter {
	final IntroduceActivity activity;

	public IntroducePagerAdapter(IntroduceActivity introduceactivity) {
		super();
		activity = introduceactivity;
		
	}

	@Override
	public int getCount() {
		// The page count follows the activity's viewLists, which must already be built when the
		// adapter is set.
		return activity.viewLists.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.viewLists[position], 0);

		return activity.viewLists[position];
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.viewLists[position]);
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {

		return container == object;
	}
}
