/*
 * A ListView with a pull-down header for refresh and a pull-up footer for loading more. While the
 * finger drags, onTouchEvent grows the header height or footer margin. On release it decides
 * whether to refresh or load, then starts the Scroller. computeScroll applies each scroller value
 * to the header or footer, chosen by scrollBack. Callers get onRefresh and onLoadMore through
 * OnLoadListener and must call stopRefresh or stopLoadMore afterwards. The list holds its own
 * scroll listener slot and forwards events to the one passed to setOnScrollListener.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelvano.park.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表。
 * 头部是 XListViewHeader，位置 0；底部是 XListViewFooter，两者都不能被选中。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * scrollBack takes one of these two values to tell computeScroll whether to animate the header
	 * height or the footer margin.
	 */
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/** 底部上拉超过这个距离松手就加载更多 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/** 手指移动距离与头部/底部伸出距离之比 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no drag is being tracked. It is reset on every release.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private int scrollBack;
	private OnScrollListener scrollListener;
	private OnLoadListener loadListener;

	private XListViewHeader header;
	/** 头部内容（固定高度），其高度即下拉到可刷新的距离 */
	View headerView;
	private TextView headerTimeView;
	int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean refreshing = false;

	private XListViewFooter footer;
	private boolean enablePullLoad;
	private boolean loadingMore;
	private boolean footerAdded = false;
	/** 已请求加载更多，等 XListViewStartLoadTask 派发 */
	boolean pendingLoad;

	/**
	 * Taken from onScroll, so it counts header and footer rows. The last visible position equals
	 * totalItemCount - 1 when the final row is on screen.
	 */
	private int totalItemCount;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context);
		// Calls super because the override below only stores a listener. Without this line,
		// onScroll would never arrive and totalItemCount would stay 0.
		super.setOnScrollListener(this);

		header = new XListViewHeader(context);
		headerView = header.findViewById(R.id.xlistview_header_content);
		headerTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added with isSelectable false, so the header at position 0 cannot be selected.
		addHeaderView(header, null, false);

		footer = new XListViewFooter(context);
		// 默认不开启加载更多，底部先收起
		footer.hide();

		getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且要在 setAdapter 之前
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 开启或关闭下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// INVISIBLE rather than GONE hides the content but keeps its size.
		headerView.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	/**
	 * 开启或关闭加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			loadingMore = false;
			footer.show();
			footer.setState(XListViewFooter.STATE_NORMAL);
			footer.setOnClickListener(new XListViewClickListener(this));
		} else {
			footer.hide();
			footer.setOnClickListener(null);
		}
	}

	/**
	 * 结束刷新，收起头部
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 设置头部显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	public void setXListViewListener(OnLoadListener listener) {
		loadListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	void startLoadMore() {
		// Prevents a double load. onLoadMore is not called here but from the posted task on a
		// later pass of the message loop.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		footer.setState(XListViewFooter.STATE_LOADING);
		pendingLoad = true;
		post(new XListViewStartLoadTask(this));
	}

	void dispatchLoad() {
		if (loadListener != null) {
			loadListener.onLoadMore();
		}
	}

	private void invokeOnScrolling() {
		if (scrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) scrollListener).onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (enablePullRefresh && !refreshing) {
			// Example: with headerHeight 60, a visible height of 70 shows the release state and 50
			// shows the refresh state.
			if (header.getVisiableHeight() > headerHeight) {
				header.setState(XListViewHeader.STATE_RELEASE);
			} else {
				header.setState(XListViewHeader.STATE_REFRESH);
			}
		}
		// Keeps the list pinned to its first row while the header changes height.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// 正在刷新且头部没有完全露出时，保持不动
		if (refreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0;
		// Example: while refreshing at height 100 with headerHeight 60, it scrolls by -40 and
		// settles at 60. When not refreshing, it always returns to 0.
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollBack = SCROLLBACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// delta may be negative, so pushing back shrinks the margin. It is not clamped here.
		int height = footer.getBottomMargin() + (int) delta;
		if (enablePullLoad && !loadingMore) {
			// 50 px of margin takes about 90 px of finger travel, because movement is divided by
			// OFFSET_RADIO (1.8).
			if (height > PULL_LOAD_MORE_DELTA) {
				footer.setState(XListViewFooter.STATE_READY);
			} else {
				footer.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollBack = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Starts tracking even when ACTION_DOWN never reached this view.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the move when position 0 is showing and the header is already open
			// or the finger pulls down. Otherwise the footer can take it.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// 在顶部：下拉露出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				// Example: a 36 px finger move grows the header by 20 px.
				invokeOnScrolling();
			} else if (enablePullLoad && getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部：上拉拉高底部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Every action other than DOWN and MOVE, including UP and CANCEL, is treated as a
			// release.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && !refreshing
						&& header.getVisiableHeight() > headerHeight) {
					// Set before onRefresh and before resetHeaderHeight, so the header settles at
					// headerHeight instead of closing.
					refreshing = true;
					header.setState(XListViewHeader.STATE_LOADING);
					if (loadListener != null) {
						loadListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// The footer margin must pass PULL_LOAD_MORE_DELTA at release. The READY state
				// shown during the drag does not decide this alone.
				if (enablePullLoad && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Still passed on so the list scrolls and flings normally.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLLBACK_HEADER) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			// Requests another frame, so computeScroll runs again until the scroller finishes.
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Stored before forwarding, for the footer checks in onTouchEvent.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
