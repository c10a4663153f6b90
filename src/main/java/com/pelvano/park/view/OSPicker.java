package com.pelvano.park.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择器：选中项在中间，手指拖动或甩动后滚动减速，停下时对齐到一项并通过
 * OnItemSelectListener 报告选中的文字。
 */
public class OSPicker extends View {

	/** 两次减速之间的毫秒数 */
	private static final int SCROLL_PERIOD = 10;
	private static final int ROWS = 5;

	List<String> items = new ArrayList<String>();
	int selectedIndex;
	OnItemSelectListener itemSelectListener;

	/** 每个周期移动的像素，OSPickerScrollTask 每次减 2 直到停下 */
	int scrollVelocity;
	Timer scrollTimer;
	Handler scrollHandler = new OSPickerHandler(this);

	/** 选中项离中线的偏移，向下为正 */
	private float moveLen;
	private float itemSpacing;
	private float maxTextSize;
	private float minTextSize;
	private float lastY;
	private VelocityTracker velocityTracker;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OSPicker(Context context) {
		super(context);
		init();
	}

	public OSPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xFF333333);
	}

	public void setData(List<String> data) {
		items = data;
		selectedIndex = 0;
		moveLen = 0;
		invalidate();
	}

	/** Selects the item with this text; an unknown text leaves the selection as it is. */
	public void setSelected(String text) {
		int index = items.indexOf(text);
		if (index >= 0) {
			selectedIndex = index;
			moveLen = 0;
			invalidate();
		}
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		itemSelectListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemSpacing = h / (float) ROWS;
		maxTextSize = itemSpacing * 0.6f;
		minTextSize = maxTextSize * 0.6f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items.isEmpty() || itemSpacing <= 0) {
			return;
		}
		float centerY = getHeight() / 2f;
		float half = getHeight() / 2f;
		for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
			int index = selectedIndex + i;
			if (index < 0 || index >= items.size()) {
				continue;
			}
			float y = centerY + i * itemSpacing + moveLen;
			// Rows shrink and fade with their distance from the middle.
			float d = Math.min(1f, Math.abs(y - centerY) / half);
			float f = 1 - d * d;
			paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * f);
			paint.setAlpha((int) (80 + 175 * f));
			Paint.FontMetrics fm = paint.getFontMetrics();
			float baseline = y - (fm.top + fm.bottom) / 2f;
			canvas.drawText(items.get(index), getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopScroll();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveLen += event.getY() - lastY;
			lastY = event.getY();
			normalize();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(SCROLL_PERIOD);
			scrollVelocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			startScroll();
			break;
		default:
			break;
		}
		return true;
	}

	/** Runs OSPickerScrollTask until the speed is spent; it then reports the selection. */
	private void startScroll() {
		stopScroll();
		if (items.isEmpty()) {
			return;
		}
		scrollTimer = new Timer();
		scrollTimer.schedule(new OSPickerScrollTask(this), 0, SCROLL_PERIOD);
	}

	private void stopScroll() {
		// The field is left for OSPickerScrollTask, which may be running and clears it itself.
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
	}

	/** One scroll step; at speed 0 the selected row snaps back to the middle. */
	void updateScroll() {
		moveLen += scrollVelocity;
		normalize();
		if (scrollVelocity == 0) {
			moveLen = 0;
		}
	}

	/** Moves the selection while the offset passes half a row; stops at the first and last item. */
	private void normalize() {
		if (itemSpacing <= 0) {
			moveLen = 0;
			return;
		}
		while (moveLen > itemSpacing / 2 && selectedIndex > 0) {
			selectedIndex--;
			moveLen -= itemSpacing;
		}
		while (moveLen < -itemSpacing / 2 && selectedIndex < items.size() - 1) {
			selectedIndex++;
			moveLen += itemSpacing;
		}
		if ((selectedIndex == 0 && moveLen > 0) || (selectedIndex == items.size() - 1 && moveLen < 0)) {
			moveLen = 0;
			scrollVelocity = 0;
		}
	}
}
