/*
 * Draws 27 index letters spaced evenly down the view and maps touches onto them. While the finger
 * is down or moving, each change of touched letter highlights it, shows it in a centred popup and
 * calls the listener. On any other action, such as release or cancel, the highlight clears and
 * dismissTask is scheduled to close the popup after 800 ms. showPopup removes any pending dismiss,
 * so the popup stays up while the finger keeps choosing.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 竖排字母索引条（#、A-Z）。按住或划过时回调所触的字母，并在屏幕中央弹出该字母，
 * 松手后稍等片刻收起弹窗。
 */
public class BladeView extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };
	private static final long POPUP_DISMISS_DELAY = 800;

	private OnItemClickListener onItemClickListener;
	PopupWindow popupWindow;
	private TextView popupText;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index into LETTERS of the highlighted letter, or -1 when none is highlighted.
	 */
	private int choose = -1;
	private final BladeViewDismissTask dismissTask = new BladeViewDismissTask(this);

	public BladeView(Context context) {
		this(context, null);
	}

	public BladeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		float itemHeight = (float) height / LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			// Each letter is centred in its slot. Subtracting half of ascent plus descent moves
			// the baseline so the middle of the glyph sits at the middle of the slot.
			canvas.drawText(LETTERS[i], x, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps y to a slot: with height 540, y = 100 gives 100 / 540 × 27 = 5.0, which is letter
		// E.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(Color.parseColor("#22000000"));
			// Only a change of slot fires, so moving within one letter calls the listener once.
			// Slots outside 0..26 are ignored.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				performItemClick(LETTERS[index]);
				invalidate();
			}
			break;
		default:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			// Any earlier pending dismiss is removed first, so only one is ever queued.
			removeCallbacks(dismissTask);
			postDelayed(dismissTask, POPUP_DISMISS_DELAY);
			break;
		}
		// Always consumes the event, so this view keeps receiving the whole gesture.
		return true;
	}

	private void performItemClick(String letter) {
		showPopup(letter);
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(letter);
		}
	}

	private void showPopup(String letter) {
		removeCallbacks(dismissTask);
		// The 80 dp square popup and its TextView are built on first use and reused afterwards.
		if (popupWindow == null) {
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
					getResources().getDisplayMetrics());
			popupText = new TextView(getContext());
			popupText.setBackgroundColor(Color.parseColor("#99000000"));
			popupText.setTextColor(Color.WHITE);
			popupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
			popupText.setGravity(Gravity.CENTER);
			popupWindow = new PopupWindow(popupText, size, size);
		}
		popupText.setText(letter);
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
	}
}
