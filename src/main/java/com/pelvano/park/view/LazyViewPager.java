/*
 * A ViewGroup that pages horizontally through a PagerAdapter. It lays each page at order × width
 * and moves between pages by changing scrollX. populate keeps only the current page plus any page
 * whose selected flag is set. A page being left, or one uncovered by a drag, gets that flag, and
 * completeScroll clears every flag and repopulates once a settle or jump ends. Touch handling
 * turns horizontal drags into scrolling. On release it picks a target by fling speed or by whether
 * half a page was passed, then settles there through the Scroller and a per-frame task.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 懒加载的 ViewPager：只创建当前页，不预加载左右页。
 * A page is instantiated when it becomes current (or when a drag brings it into view) and is
 * destroyed once another page is current and the scroll there has ended.
 */
public class LazyViewPager extends ViewGroup {

	/**
	 * Scroll states reported through onPageScrollStateChanged. setScrollState sends each change
	 * only once.
	 */
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	/**
	 * Length of the settle animation in ms, the same whatever the distance.
	 */
	private static final int SCROLL_DURATION = 400;
	private static final int MIN_FLING_VELOCITY = 400; // dp/s

	private PagerAdapter adapter;
	/**
	 * Index of the current page. populate and onDataSetChanged clamp it to the adapter's count.
	 */
	private int curItem;
	/** 已创建的页，按 order（页下标）升序；selected 表示滚动结束前保留 */
	private final ArrayList<SortEntry> items = new ArrayList<SortEntry>();
	private final ItemIndexComparator comparator = new ItemIndexComparator();
	private PagerDataObserver observer;

	/** 滚动器。MainUI 通过反射按字段名 "j" 换成 FixedDurationScroller，不要改名。 */
	private Scroller j;
	private final LazyViewPagerSettleTask settleTask = new LazyViewPagerSettleTask(this);
	private int scrollState = SCROLL_STATE_IDLE;

	private OnPageChangeListener pageChangeListener;
	private OnAdapterChangedListener adapterChangedListener;

	/**
	 * State from onRestoreInstanceState that arrived before any adapter was set. -1 means nothing
	 * is pending, and setAdapter applies the state and clears it.
	 */
	private int restoredItem = -1;
	private Parcelable restoredAdapterState;
	private ClassLoader restoredLoader;

	private int touchSlop;
	private int minFlingVelocity;
	private VelocityTracker velocityTracker;
	/**
	 * True from the move that passes the touch slop until endDrag. onInterceptTouchEvent returns
	 * this value.
	 */
	private boolean dragging;
	private float downX;
	private float downY;
	/**
	 * X of the previous move event. Each move scrolls by the difference between this and the new
	 * x.
	 */
	private float lastMotionX;

	public LazyViewPager(Context context) {
		super(context);
		init(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		j = new Scroller(context, new OutQuintInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		// Fling threshold in pixels per second: at density 3, 400 dp/s becomes 1200.
		minFlingVelocity = (int) (MIN_FLING_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(PagerAdapter newAdapter) {
		PagerAdapter oldAdapter = adapter;
		// All pages of the old adapter are destroyed inside one startUpdate/finishUpdate pair.
		// Only then are the list and child views cleared and the scroll reset to page 0.
		if (oldAdapter != null) {
			oldAdapter.unregisterDataSetObserver(observer);
			oldAdapter.startUpdate(this);
			for (SortEntry e : items) {
				oldAdapter.destroyItem(this, e.order, e.value);
			}
			oldAdapter.finishUpdate(this);
			items.clear();
			removeAllViews();
			curItem = 0;
			scrollTo(0, 0);
		}
		adapter = newAdapter;
		if (adapter != null) {
			// One observer is created and then reused across adapters.
			if (observer == null) {
				observer = new PagerDataObserver(this);
			}
			adapter.registerDataSetObserver(observer);
			// A pending restore sets curItem before populate, so the restored page is the first
			// one created.
			if (restoredItem >= 0) {
				adapter.restoreState(restoredAdapterState, restoredLoader);
				curItem = restoredItem;
				restoredItem = -1;
				restoredAdapterState = null;
				restoredLoader = null;
			}
			populate();
			// At zero width this lands at 0. onSizeChanged scrolls again once the width arrives.
			scrollTo(curItem * getWidth(), 0);
		}
		// Fires only for a different adapter instance, including a change to or from null.
		if (adapterChangedListener != null && oldAdapter != newAdapter) {
			adapterChangedListener.onAdapterChanged(oldAdapter, newAdapter);
		}
	}

	void setOnAdapterChangeListener(OnAdapterChangedListener listener) {
		adapterChangedListener = listener;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public int getCurrentItem() {
		return curItem;
	}

	/** Scrolls smoothly once the pager has a width, jumps before that. */
	public void setCurrentItem(int item) {
		setCurrentItemInternal(item, getWidth() > 0, false);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		setCurrentItemInternal(item, smoothScroll, false);
	}

	void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		// Clamped to the adapter's range: with 5 pages, 7 becomes 4 and -1 becomes 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		// The same item is skipped unless always is set, or no page exists yet. Touch release sets
		// always so it can settle back onto the current page.
		if (item == curItem && !always && !items.isEmpty()) {
			return;
		}
		boolean changed = item != curItem;
		// The page we leave stays until the scroll has ended.
		SortEntry old = infoForPosition(curItem);
		if (old != null) {
			old.selected = true;
		}
		curItem = item;
		populate();
		int destX = item * getWidth();
		if (smoothScroll && getWidth() > 0) {
			smoothScrollTo(destX);
		} else {
			// A jump cancels any running settle. completeScroll then destroys the page just left,
			// right away.
			stopSettling();
			scrollTo(destX, 0);
			pageScrolled();
			completeScroll();
		}
		// onPageSelected fires only for a real change, after the scroll has started or finished.
		if (changed && pageChangeListener != null) {
			pageChangeListener.onPageSelected(item);
		}
	}

	private void smoothScrollTo(int x) {
		stopSettling();
		int sx = getScrollX();
		// Already at the target: kept pages are released and the state goes idle without
		// animating.
		if (x == sx) {
			completeScroll();
			return;
		}
		setScrollState(SCROLL_STATE_SETTLING);
		j.startScroll(sx, 0, x - sx, 0, SCROLL_DURATION);
		// The first step runs synchronously, and later steps follow on animation frames.
		settle();
	}

	/** One step of the running scroll; posts the next step until the scroller has finished. */
	void settle() {
		// computeScrollOffset advances the scroller to the current time before its x is read.
		j.computeScrollOffset();
		scrollTo(j.getCurrX(), 0);
		pageScrolled();
		if (j.isFinished()) {
			completeScroll();
		} else {
			postOnAnimation(settleTask);
		}
	}

	private void stopSettling() {
		removeCallbacks(settleTask);
		// abortAnimation puts the scroller at its end, but the view's scrollX stays where the last
		// step left it.
		if (!j.isFinished()) {
			j.abortAnimation();
		}
	}

	private void completeScroll() {
		for (SortEntry e : items) {
			// Clearing every flag lets populate destroy every page except the current one.
			e.selected = false;
		}
		populate();
		setScrollState(SCROLL_STATE_IDLE);
	}

	private void setScrollState(int state) {
		if (scrollState == state) {
			return;
		}
		scrollState = state;
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	private void pageScrolled() {
		int width = getWidth();
		if (width <= 0) {
			return;
		}
		int sx = getScrollX();
		// Splits scrollX into a page and an offset: width 1080 and scrollX 1620 give position 1,
		// 540 px, fraction 0.5.
		int position = sx / width;
		int offsetPixels = sx - position * width;
		// No page is created while settling, so in a jump across several pages the pages in
		// between stay absent.
		if (scrollState == SCROLL_STATE_DRAGGING) {
			// 拖动时才创建正在露出的那一页
			keepPage(position);
			if (offsetPixels > 0) {
				keepPage(position + 1);
			}
		}
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
		}
	}

	/** Makes sure the page exists and keeps it until the scroll ends. */
	private void keepPage(int position) {
		// Positions outside the adapter, such as -1 or count, are ignored.
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
		SortEntry e = infoForPosition(position);
		if (e == null) {
			adapter.startUpdate(this);
			// Creation gets its own update pair because keepPage runs outside populate.
			e = addNewItem(position);
			adapter.finishUpdate(this);
		}
		e.selected = true;
	}

	/**
	 * Destroys every page that is neither current nor kept for a running scroll, and makes the
	 * current page.
	 */
	void populate() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		// If the adapter shrank, the current index moves to the last page, or to 0 when the
		// adapter is empty.
		if (curItem >= count) {
			curItem = Math.max(0, count - 1);
		}
		adapter.startUpdate(this);
		// Walking backwards lets entries be removed without skipping the one after them.
		for (int i = items.size() - 1; i >= 0; i--) {
			SortEntry e = items.get(i);
			if (e.order != curItem && !e.selected) {
				items.remove(i);
				adapter.destroyItem(this, e.order, e.value);
			}
		}
		SortEntry cur = infoForPosition(curItem);
		// An empty adapter gets no page, and items stays empty.
		if (cur == null && count > 0) {
			cur = addNewItem(curItem);
		}
		if (cur != null) {
			adapter.setPrimaryItem(this, curItem, cur.value);
		}
		adapter.finishUpdate(this);
	}

	private SortEntry addNewItem(int position) {
		SortEntry e = new SortEntry();
		e.order = position;
		e.value = adapter.instantiateItem(this, position);
		items.add(e);
		// Re-sorted by order after each add, so the list stays ascending.
		Collections.sort(items, comparator);
		return e;
	}

	private SortEntry infoForPosition(int position) {
		for (SortEntry e : items) {
			if (e.order == position) {
				return e;
			}
		}
		return null;
	}

	private SortEntry infoForChild(View child) {
		for (SortEntry e : items) {
			// Children are matched to pages through the adapter, because a page's object need not
			// be the view itself.
			if (adapter.isViewFromObject(child, e.value)) {
				return e;
			}
		}
		return null;
	}

	/** Called by PagerDataObserver when the adapter's data changed. */
	void onDataSetChanged() {
		int count = adapter.getCount();
		int newCur = curItem;
		boolean changed = false;
		adapter.startUpdate(this);
		// getItemPosition decides each page. UNCHANGED keeps it, NONE destroys it, and any other
		// index moves it; if that page was current, curItem moves with it.
		for (int i = items.size() - 1; i >= 0; i--) {
			SortEntry e = items.get(i);
			int position = adapter.getItemPosition(e.value);
			if (position == PagerAdapter.POSITION_UNCHANGED) {
				continue;
			}
			changed = true;
			if (position == PagerAdapter.POSITION_NONE) {
				items.remove(i);
				adapter.destroyItem(this, e.order, e.value);
				continue;
			}
			if (e.order == curItem) {
				newCur = position;
			}
			e.order = position;
		}
		adapter.finishUpdate(this);
		Collections.sort(items, comparator);
		// An empty adapter clamps to 0 through max(0, -1).
		newCur = Math.max(0, Math.min(newCur, count - 1));
		// Repopulates and relayouts when a page changed, the current page moved or no page exists.
		// onPageSelected fires only if the current index differs.
		if (changed || newCur != curItem || items.isEmpty()) {
			boolean selected = newCur != curItem;
			curItem = newCur;
			populate();
			scrollTo(curItem * getWidth(), 0);
			requestLayout();
			if (selected && pageChangeListener != null) {
				pageChangeListener.onPageSelected(curItem);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the full size offered and measures each visible child to exactly the space inside
		// the padding.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(widthSpec, heightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			SortEntry e;
			// Children that the adapter does not map to a page are left unplaced.
			if (child.getVisibility() == GONE || (e = infoForChild(child)) == null) {
				continue;
			}
			// Pages sit side by side, one width apart: width 1080 and order 2 place a page at left
			// = paddingLeft + 2160.
			int left = getPaddingLeft() + e.order * width;
			int top = getPaddingTop();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// On a width change the scroll moves to the current page's new offset. A running settle is
		// aborted and finished, so the pages it kept are destroyed.
		if (w != oldw) {
			stopSettling();
			scrollTo(curItem * w, 0);
			if (scrollState == SCROLL_STATE_SETTLING) {
				completeScroll();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a pending settle step from running against a detached view.
		removeCallbacks(settleTask);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastMotionX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		// Intercepts from the move where a horizontal drag is detected, which takes the gesture
		// away from child pages.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no adapter or no pages the event is not consumed.
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastMotionX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			if (dragging) {
				float x = ev.getX();
				int maxX = (adapter.getCount() - 1) * getWidth();
				// Scrolls opposite to the finger's motion and clamps between the first page and
				// the last.
				int sx = (int) (getScrollX() + lastMotionX - x);
				lastMotionX = x;
				scrollTo(Math.max(0, Math.min(sx, maxX)), 0);
				pageScrolled();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging && getWidth() > 0) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int page = getScrollX() / getWidth();
				float offset = (getScrollX() - page * getWidth()) / (float) getWidth();
				int target;
				// A fling beats position: positive velocity (finger moving right) targets page,
				// and negative targets page + 1. Without a fling, passing half a page decides.
				// Width 1080 and scrollX 1300 give page 1 and offset 0.2, so the target is 1.
				if (Math.abs(velocity) > minFlingVelocity) {
					target = velocity > 0 ? page : page + 1;
				} else {
					target = offset > 0.5f ? page + 1 : page;
				}
				// endDrag runs first, so dragging is off before the settle starts.
				endDrag();
				// always = true settles even when the target equals curItem. A page + 1 past the
				// end is clamped inside setCurrentItemInternal.
				setCurrentItemInternal(target, true, true);
			} else {
				// A tap without a drag moves nothing.
				endDrag();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				endDrag();
				// A cancelled drag slides back to the current page.
				setCurrentItemInternal(curItem, true, true);
			} else {
				endDrag();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void checkStartDrag(MotionEvent ev) {
		if (dragging) {
			return;
		}
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// A drag starts once horizontal travel passes the touch slop and exceeds vertical travel.
		// With slop 24, dx 30 and dy 10 start one; dx 30 and dy 40 do not.
		if (dx > touchSlop && dx > dy) {
			dragging = true;
			// Reset so the first scroll step does not jump by the slop distance.
			lastMotionX = ev.getX();
			// Grabbing during a settle stops it. Pages that settle kept stay flagged until the
			// next completeScroll.
			stopSettling();
			if (getParent() != null) {
				// Stops parent views from intercepting the rest of the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			setScrollState(SCROLL_STATE_DRAGGING);
		}
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.position = curItem;
		if (adapter != null) {
			ss.adapterState = adapter.saveState();
		}
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		if (adapter != null) {
			adapter.restoreState(ss.adapterState, ss.loader);
			// An adapter that is already set gets the state now. always = true forces the
			// repopulate even when the index is unchanged.
			setCurrentItemInternal(ss.position, false, true);
		} else {
			// Otherwise the state is kept for setAdapter to apply.
			restoredItem = ss.position;
			restoredAdapterState = ss.adapterState;
			restoredLoader = ss.loader;
		}
	}

	/** 保存当前页和 adapter 的状态 */
	public static class SavedState extends BaseSavedState {
		int position;
		Parcelable adapterState;
		ClassLoader loader;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads the fields in the same order writeToParcel writes them. The loader falls back to
		 * this class's loader when none is given.
		 */
		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
			// The loader is not written, so the reading side must supply it.
			out.writeParcelable(adapterState, flags);
		}

		/**
		 * ParcelableCompat passes a class loader to the SavedStateCreator callback when it reads a
		 * parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat
				.newCreator(new SavedStateCreator());
	}
}
