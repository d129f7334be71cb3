/*
 * Pages through a fixed array of image views. It adds the view for a position to the pager when
 * the page is needed and removes the same view when the page is released.
 */
package com.zentenia.uzuoonor.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

public class ViewPagerAdapter extends PagerAdapter {

	private ImageView[] images;

	public ViewPagerAdapter(ImageView[] images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.length;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		((ViewPager) collection).addView(images[position], 0);
		return images[position];
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView(images[position]);
	}

	@Override
	public boolean isViewFromObject(View collection, Object view) {
		// The first argument is the page view the pager asks about, so a match means it is the
		// ImageView returned by instantiateItem.
		return collection == view;
	}
}
