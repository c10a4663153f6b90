/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager.
 */
package com.pelvano.park.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的弹出与隐藏
 */
public class InputMethodUtils {

	/**
	 * 让 view 获得焦点并弹出软键盘。界面还没显示时调用也可以：弹出推迟到主线程稍后执行。
	 */
	public static void openInput(final View view, final Context context) {
		// Focus is set at once, so this view is the keyboard's target when the delayed request
		// runs 300 ms later on the main thread through AppContext.postDelayed.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		AppContext.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, 300);
	}

	/** 隐藏 view 所在窗口的软键盘 */
	public static void closeInput(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hides by the view's window token, so any view in the same window works.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
