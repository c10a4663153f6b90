package com.pelvano.park.zlistview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.pelvano.park.R;
import com.pelvano.park.zlistview.enums.DragEdge;
import com.pelvano.park.zlistview.enums.ShowMode;
import com.pelvano.park.zlistview.listener.SwipeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滑动展开的列表条目。第一个子视图是底层（如删除按钮），最后一个子视图是表层。
 * 从 dragEdge 一侧把表层拖开即露出底层；点一下打开着的条目会把它收起，
 * 点一下关闭着的条目等同于点列表项。
 */
public class ZSwipeItem extends FrameLayout {

	static final int STATUS_CLOSE = 0;
	static final int STATUS_OPEN = 1;
	static final int STATUS_MIDDLE = 2;

	private final ViewDragHelper dragHelper;
	private final int touchSlop;

	private DragEdge dragEdge = DragEdge.Right;
	private ShowMode showMode = ShowMode.PullOut;
	private float horizontalSwipeOffset;
	private float verticalSwipeOffset;

	/** 表层能拖开的距离 */
	int dragDistance;
	/** 表层相对关闭位置的偏移 */
	private int surfaceOffset;
	private int status = STATUS_CLOSE;

	private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();

	private float downX;
	private float downY;
	private boolean swiping;

	public ZSwipeItem(Context context) {
		this(context, null);
	}

	public ZSwipeItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZSwipeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = ViewDragHelper.create(this, new ZSwipeDragCallback(this));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZSwipeItem);
		dragEdge = DragEdge.values()[a.getInt(R.styleable.ZSwipeItem_drag_edge, DragEdge.Right.ordinal())];
		showMode = ShowMode.values()[a.getInt(R.styleable.ZSwipeItem_show_mode, ShowMode.PullOut.ordinal())];
		horizontalSwipeOffset = a.getDimension(R.styleable.ZSwipeItem_horizontalSwipeOffset, 0);
		verticalSwipeOffset = a.getDimension(R.styleable.ZSwipeItem_verticalSwipeOffset, 0);
		a.recycle();
	}

	public void setDragEdge(DragEdge dragEdge) {
		this.dragEdge = dragEdge;
		requestLayout();
	}

	public void setShowMode(ShowMode showMode) {
		this.showMode = showMode;
		requestLayout();
	}

	public void addSwipeListener(SwipeListener listener) {
		swipeListeners.add(listener);
	}

	/**
	 * 平滑收起
	 */
	public void close() {
		View surface = getSurfaceView();
		if (surface != null
				&& dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), getPaddingTop())) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	int getOpenStatus() {
		return status;
	}

	View getSurfaceView() {
		return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		return getChildCount() < 2 ? null : getChildAt(0);
	}

	boolean isHorizontal() {
		return dragEdge == DragEdge.Left || dragEdge == DragEdge.Right;
	}

	/**
	 * 完全打开时表层的偏移：向右/向下拖为正，向左/向上拖为负
	 */
	int getOpenOffset() {
		return (dragEdge == DragEdge.Left || dragEdge == DragEdge.Top) ? dragDistance : -dragDistance;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View surface = getSurfaceView();
		View bottomView = getBottomView();
		if (surface == null) {
			super.onLayout(changed, left, top, right, bottom);
			return;
		}
		int pl = getPaddingLeft();
		int pt = getPaddingTop();
		int w = getMeasuredWidth() - pl - getPaddingRight();
		int h = getMeasuredHeight() - pt - getPaddingBottom();
		int bw = bottomView.getMeasuredWidth();
		int bh = bottomView.getMeasuredHeight();
		dragDistance = Math.max(0, isHorizontal() ? bw - (int) horizontalSwipeOffset
				: bh - (int) verticalSwipeOffset);

		if (status == STATUS_OPEN) {
			surfaceOffset = getOpenOffset();
		} else if (status == STATUS_CLOSE || Math.abs(surfaceOffset) > dragDistance) {
			surfaceOffset = 0;
		}
		int dx = isHorizontal() ? surfaceOffset : 0;
		int dy = isHorizontal() ? 0 : surfaceOffset;
		surface.layout(pl + dx, pt + dy, pl + dx + w, pt + dy + h);

		// 关闭时底层的位置：LayDown 铺在表层下靠拖出的一边，PullOut 在表层外紧挨着
		int bl = pl;
		int bt = pt;
		boolean layDown = showMode == ShowMode.LayDown;
		switch (dragEdge) {
		case Left:
			bl = layDown ? pl : pl - bw;
			break;
		case Right:
			bl = layDown ? pl + w - bw : pl + w;
			break;
		case Top:
			bt = layDown ? pt : pt - bh;
			break;
		case Bottom:
			bt = layDown ? pt + h - bh : pt + h;
			break;
		}
		if (!layDown) {
			bl += dx;
			bt += dy;
		}
		bottomView.layout(bl, bt, bl + bw, bt + bh);
	}

	/**
	 * 表层被拖动或滑动后调用
	 */
	void onSurfaceMoved(int left, int top, int dx, int dy) {
		if (showMode == ShowMode.PullOut) {
			View bottomView = getBottomView();
			bottomView.offsetLeftAndRight(dx);
			bottomView.offsetTopAndBottom(dy);
		}
		surfaceOffset = isHorizontal() ? left - getPaddingLeft() : top - getPaddingTop();

		int newStatus;
		if (surfaceOffset == 0) {
			newStatus = STATUS_CLOSE;
		} else if (Math.abs(surfaceOffset) >= dragDistance) {
			newStatus = STATUS_OPEN;
		} else {
			newStatus = STATUS_MIDDLE;
		}
		if (newStatus != status) {
			status = newStatus;
			if (status == STATUS_OPEN) {
				for (SwipeListener l : new ArrayList<SwipeListener>(swipeListeners)) {
					l.onOpen(this);
				}
			} else if (status == STATUS_CLOSE) {
				for (SwipeListener l : new ArrayList<SwipeListener>(swipeListeners)) {
					l.onClose(this);
				}
			}
		}
		invalidate();
	}

	/**
	 * 松手：快速甩向打开方向就打开，反向就关闭，否则过半打开
	 */
	void onSurfaceReleased(float xvel, float yvel) {
		float vel = isHorizontal() ? xvel : yvel;
		if (getOpenOffset() < 0) {
			vel = -vel;
		}
		boolean open;
		if (vel > dragHelper.getMinVelocity()) {
			open = true;
		} else if (vel < -dragHelper.getMinVelocity()) {
			open = false;
		} else {
			open = Math.abs(surfaceOffset) > dragDistance / 2;
		}
		int offset = open ? getOpenOffset() : 0;
		dragHelper.settleCapturedViewAt(getPaddingLeft() + (isHorizontal() ? offset : 0),
				getPaddingTop() + (isHorizontal() ? 0 : offset));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * 沿拖动方向移动超过 touchSlop 且大于横向分量时，认定为滑动，不让列表拦截
	 */
	private boolean checkSwipe(MotionEvent ev) {
		if (!swiping) {
			float dx = ev.getRawX() - downX;
			float dy = ev.getRawY() - downY;
			float along = Math.abs(isHorizontal() ? dx : dy);
			float across = Math.abs(isHorizontal() ? dy : dx);
			if (along > touchSlop && along > across) {
				swiping = true;
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		return swiping;
	}

	private boolean isTouchOnSurface(MotionEvent ev) {
		View surface = getSurfaceView();
		float x = ev.getX();
		float y = ev.getY();
		return surface != null && x >= surface.getLeft() && x < surface.getRight()
				&& y >= surface.getTop() && y < surface.getBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getSurfaceView() == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			swiping = false;
			// 记下按下位置，手指下是表层就抓住它
			dragHelper.processTouchEvent(ev);
			// 打开着时点在表层上：由自己处理（收起），不交给子视图
			return status != STATUS_CLOSE && isTouchOnSurface(ev);
		case MotionEvent.ACTION_MOVE:
			return checkSwipe(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getSurfaceView() == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (checkSwipe(ev)) {
				dragHelper.processTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
			dragHelper.processTouchEvent(ev);
			if (!swiping) {
				if (status != STATUS_CLOSE) {
					close();
				} else {
					performAdapterViewItemClick();
				}
			}
			swiping = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragHelper.processTouchEvent(ev);
			swiping = false;
			break;
		}
		return true;
	}

	/**
	 * 触摸由本视图消费，列表收不到点击，这里代为触发列表项点击
	 */
	private void performAdapterViewItemClick() {
		View row = this;
		ViewParent parent = getParent();
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) parent;
			int position = adapterView.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
			}
		}
	}
}
