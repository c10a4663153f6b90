/*
 * Draws a section header pinned over the top of a ListView. The header view is never added as a
 * child: this list measures, lays out and draws it itself. The adapter reports a state for a
 * position, and configureHeaderView places the header to match. onLayout runs this for the first
 * visible position.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表，当前分组的标题固定在顶部；下一分组到来时把它顶上去。
 * 适配器实现 PinnedHeaderAdapter，并在 onScroll 里调用 configureHeaderView。
 */
public class PinnedHeaderListView extends ListView {

	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * Null when the adapter does not implement PinnedHeaderAdapter, which turns pinning off.
	 */
	private PinnedHeaderAdapter adapter;
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		// 固定标题压在列表上，不要顶部渐隐
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// Measured with the list's own specs, since the header is not part of the child layout
			// pass.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按 position 所在分组配置固定标题：隐藏、显示，或被下一分组顶起
	 */
	public void configureHeaderView(int position) {
		if (headerView == null || adapter == null) {
			return;
		}
		// A state other than the three constants matches no case and leaves headerVisible as it
		// was.
		switch (adapter.getPinnedHeaderState(position)) {
		case PINNED_HEADER_GONE:
			headerVisible = false;
			break;
		case PINNED_HEADER_VISIBLE:
			adapter.configurePinnedHeader(headerView, position, 255);
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		case PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			int y = 0;
			int alpha = 255;
			// Example: with headerHeight 40 and the first row's bottom at 30, y = -10 and alpha =
			// 255*30/40 = 191. Once that bottom reaches 40 or more, the header stays at 0 with
			// full alpha.
			if (firstView != null && firstView.getBottom() < headerHeight) {
				y = firstView.getBottom() - headerHeight;
				alpha = 255 * (headerHeight + y) / headerHeight;
			}
			adapter.configurePinnedHeader(headerView, position, alpha);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;
		}
		// Redraws the list so that dispatchDraw shows the new position and visibility.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the list's children so that it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
