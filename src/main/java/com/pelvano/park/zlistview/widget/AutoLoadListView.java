package com.pelvano.park.zlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带 LoadingFooter 底部的列表
 */
public class AutoLoadListView extends ListView {

	private LoadingFooter loadingFooter;

	public AutoLoadListView(Context context) {
		super(context);
		init(context);
	}

	public AutoLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		loadingFooter = new LoadingFooter(context);
		addFooterView(loadingFooter, null, false);
	}

	public void setState(LoadingFooter.State state) {
		loadingFooter.setState(state);
	}
}
