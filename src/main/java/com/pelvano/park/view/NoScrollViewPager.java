/*
 * Turns off finger paging on LazyViewPager by neither intercepting nor consuming touch events,
 * leaving page changes to code.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指滑动的 LazyViewPager：只能通过 setCurrentItem 切换页面。
 */
public class NoScrollViewPager extends LazyViewPager {

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never takes touches away from the page.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves the event to the parent view.
		return false;
	}
}
