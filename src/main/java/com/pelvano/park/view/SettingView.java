/*
 * Adds a checked flag to MeView and shows it by swapping the right icon between the platform
 * checkbox-on and checkbox-off drawables.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带开关的设置行：MeView 右边的图标显示开或关。点击不会自己切换，由调用者 setChecked。
 */
public class SettingView extends MeView {

	private boolean checked;

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every row starts unchecked, replacing whatever right icon MeView set.
		setChecked(false);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		setRightIcon(checked ? android.R.drawable.checkbox_on_background
				: android.R.drawable.checkbox_off_background);
	}

	/** 隐藏开关 */
	public void SetGone() {
		rightIcon.setVisibility(View.GONE);
	}

	/** 显示开关 */
	public void setVisible() {
		rightIcon.setVisibility(View.VISIBLE);
	}
}
