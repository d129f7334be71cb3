package com.zentenia.uzuoonor.component;

/**
 * Moves the pager one page on and posts itself again after the pager's interval.
 */
class AutoScrollViewPagerTask implements Runnable {

	final AutoScrollViewPager pager;

	AutoScrollViewPagerTask(AutoScrollViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.scrollOnce();
		pager.handler.postDelayed(this, pager.interval);
	}
}
