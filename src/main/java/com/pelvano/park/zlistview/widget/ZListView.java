package com.pelvano.park.zlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.pelvano.park.view.XListView;
import com.pelvano.park.zlistview.adapter.SwipeBaseAdapter;

/**
 * 条目可滑动展开的下拉刷新列表：开始滚动时收起打开着的条目
 */
public class ZListView extends XListView {

	private SwipeBaseAdapter swipeAdapter;

	public ZListView(Context context) {
		super(context);
	}

	public ZListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		swipeAdapter = adapter instanceof SwipeBaseAdapter ? (SwipeBaseAdapter) adapter : null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL && swipeAdapter != null) {
			swipeAdapter.closeAllItems();
		}
		super.onScrollStateChanged(view, scrollState);
	}
}
