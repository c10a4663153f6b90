/*
 * An edit text that shows a clear icon as its right compound drawable only while it is focused and
 * not empty. Releasing a touch on that icon empties the text. Focus and text changes both call
 * updateClearIcon, which swaps the right drawable between clearDrawable and null.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右边显示清除图标，点它清空内容。
 * The icon is the drawableRight from the layout, or the system clear icon when there is none.
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Drawable right = getCompoundDrawables()[2];
		if (right == null) {
			// setCompoundDrawables needs explicit bounds, so the fallback icon is given its
			// intrinsic size. A drawable from the layout already has its bounds.
			right = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
		}
		clearDrawable = right;
		updateClearIcon(isFocused());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The icon sits between the right padding and the text area.
			boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			// Example: width 300, paddingRight 10, a 24 px icon and no drawable padding give
			// getTotalPaddingRight 34. A release at any x between 266 and 290 clears the text.
			if (onIcon) {
				setText("");
			}
		}
		// The event still goes to EditText, so cursor and focus handling run as usual.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon(focused);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon(isFocused());
	}

	private void updateClearIcon(boolean focused) {
		// onTextChanged already runs inside the super constructor, before clearDrawable is set.
		if (clearDrawable == null) {
			return;
		}
		boolean visible = focused && length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		// Drawables are set only when visibility flips, which avoids a relayout on every
		// keystroke.
		if ((drawables[2] != null) != visible) {
			setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
		}
	}
}
