package com.pelvano.park.zlistview.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * 只允许拖动表层，并把它限制在关闭与完全打开之间
 */
class ZSwipeDragCallback extends ViewDragHelper.Callback {

	final ZSwipeItem item;

	ZSwipeDragCallback(ZSwipeItem item) {
		this.item = item;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		return child == item.getSurfaceView();
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		if (!item.isHorizontal()) {
			return child.getLeft();
		}
		return clamp(left, item.getPaddingLeft(), item.getOpenOffset());
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		if (item.isHorizontal()) {
			return child.getTop();
		}
		return clamp(top, item.getPaddingTop(), item.getOpenOffset());
	}

	private static int clamp(int value, int closed, int openOffset) {
		int min = Math.min(closed, closed + openOffset);
		int max = Math.max(closed, closed + openOffset);
		return Math.max(min, Math.min(max, value));
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		return item.isHorizontal() ? item.dragDistance : 0;
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return item.isHorizontal() ? 0 : item.dragDistance;
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		item.onSurfaceMoved(left, top, dx, dy);
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		item.onSurfaceReleased(xvel, yvel);
	}
}
