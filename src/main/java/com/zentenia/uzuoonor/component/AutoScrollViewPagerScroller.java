/*
 * Stretches or shortens every scroll by factor; AutoScrollViewPager sets factor for one automatic
 * page change and then back to 1, so at factor 4 a 250 ms scroll lasts 1000 ms.
 */
package com.zentenia.uzuoonor.component;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scroll durations are multiplied by factor.
 */
class AutoScrollViewPagerScroller extends Scroller {

	double factor = 1.0D;

	AutoScrollViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
	}
}
