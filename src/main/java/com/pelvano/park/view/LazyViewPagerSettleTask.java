package com.pelvano.park.view;

class LazyViewPagerSettleTask implements Runnable {

	final LazyViewPager pager;

	LazyViewPagerSettleTask(LazyViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		// One animation frame of a smooth scroll; settle posts this again until the scroller ends.
		pager.settle();
	}

}
