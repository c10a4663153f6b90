/*
 * Sizes a ViewPager to its tallest child: each child is measured with unbounded height, the
 * maximum is taken, vertical padding is added, and ViewPager gets that as an exact height.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随内容变化的 ViewPager：高度取已创建页面中最高的那一页。
 */
public class WarpContentHeightViewPager extends ViewPager {

	public WarpContentHeightViewPager(Context context) {
		super(context);
	}

	public WarpContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only pages already added as children count. With no children, the height is just the
			// padding.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(),
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
