/*
 * A label-and-checkbox row inflated from include_out_pay_layout that starts unchecked. Callers
 * read and change the checked state only through toggle, isChecked and setChecked. setMsg ignores
 * empty labels, and getMsg returns the label trimmed.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.park.R;

public class OutPayView extends LinearLayout {

	public OutPayView(Context context) {
		this(context, null);
	}

	private View dividerView;
	private CheckBox checkBox;
	private TextView messageView;

	public OutPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化布局信息
		initView(context);
	}

	private void initView(Context context) {

		View dialogContainer = View.inflate(context,
				R.layout.include_out_pay_layout, null);
		this.messageView = (TextView) dialogContainer
				.findViewById(R.id.tv_normal_title);
		this.checkBox = (CheckBox) dialogContainer
				.findViewById(R.id.checkbox_out_pay);
		// The row starts unchecked whatever state the layout XML gives the checkbox.
		this.checkBox.setChecked(false);
		this.dividerView = (View) dialogContainer
				.findViewById(R.id.v_out_pay_divider);

		this.addView(dialogContainer);

	}

	// 设置文本信息
	public void setMsg(String msg) {
		// A null or empty message is ignored, so the label cannot be cleared through this method.
		if (!TextUtils.isEmpty(msg)) {
			messageView.setText(msg);
		}
	}

	// 获取文本信息
	public String getMsg() {
		// Surrounding whitespace is removed, so a label of " 5 " is returned as "5".
		return messageView.getText().toString().trim();
	}

	// 切换按钮
	public boolean toggle() {
		// Returns the state after the flip: an unchecked box makes this return true.
		this.checkBox.toggle();
		return this.checkBox.isChecked();
	}

	// 是否被选中了
	public boolean isChecked() {
		return this.checkBox.isChecked();
	}

	// 设置checkbox的选中状态
	public void setChecked(boolean isChecked) {
		this.checkBox.setChecked(isChecked);
	}
}
