/*
 * A horizontal container that inflates item_common_layout and exposes its title, value text, left
 * icon, currency icon and right arrow. The constructor first inflates and looks up the child
 * views, then reads the title, hide_rmb_icon and hide_text attributes from the app's namespace.
 * loadAttributes therefore depends on initViews having run before it. The later setters change
 * icons, text, background and the click listener on the inflated root, not on this container.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvano.park.R;

/**
 * 我的主页 头部信息控件
 * 
 */
public class MeView extends LinearLayout {

	public MeView(Context context) {
		this(context, null);
	}

	/** xml文件左右图标 */
	private ImageView leftIcon;
	/**
	 * setRightIcon replaces this view's background drawable; it does not set the image source.
	 */
	protected ImageView rightIcon;

	/** xml文件余额等信息 */
	private TextView titleView;
	private TextView valueView;
	private ImageView rmbIcon;

	private RelativeLayout rootView;

	public void setRightIcon(int id) {
		this.rightIcon.setBackgroundResource(id);
	}

	public MeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化布局信息
		initViews(context);
		// 解析自定义属性
		loadAttributes(attrs, context);
	}

	private void loadAttributes(AttributeSet attrs, Context context) {
		// When the view is built in code, the title is cleared, the currency icon is hidden and
		// the value text is shown. This is the same result as an XML declaration that omits all
		// three attributes.
		if (attrs == null) {
			this.titleView.setText(null);
			applyRmbIcon(null);
			applyHideText(null);
			return;
		}
		// An attribute that is absent comes back as null, and both apply methods treat null as the
		// default case.
		String title = attrs.getAttributeValue(
				"http://schemas.android.com/apk/com.pelvano.park", "title");
		String hide_rmb_icon = attrs.getAttributeValue(
				"http://schemas.android.com/apk/com.pelvano.park",
				"hide_rmb_icon");
		String hide_text = attrs.getAttributeValue(
				"http://schemas.android.com/apk/com.pelvano.park",
				"hide_text");
		this.titleView.setText(title);
		// 应用余额价格的图标的显示属性
		applyRmbIcon(hide_rmb_icon);
		// 应用文字的显示属性
		applyHideText(hide_text);
	}

	private void applyHideText(String hide_text) {
		// Only the exact string "yes" hides the value. Null, "Yes" or any other value keeps it
		// visible.
		if (hide_text != null && hide_text.equals("yes")) {
			this.valueView.setVisibility(View.GONE);
		} else {
			this.valueView.setVisibility(View.VISIBLE);
		}
	}

	// 设置背景颜色
	public void setMyBackgroundColor(int color) {
		this.rootView.setBackgroundColor(color);
	}

	private void applyRmbIcon(String hide_rmb_icon) {
		// The default is inverted here: the currency icon appears only for the exact string "no",
		// and it stays hidden when the attribute is absent or has any other value.
		if (hide_rmb_icon != null && hide_rmb_icon.equals("no")) {
			this.rmbIcon.setVisibility(View.VISIBLE);
		} else {
			this.rmbIcon.setVisibility(View.GONE);
		}
	}

	private void initViews(Context context) {
		// The layout is inflated with no parent, so the root's XML width and height are not
		// applied. addView then gives it this LinearLayout's default layout params.
		this.rootView = getRootView(context);

		this.titleView = (TextView) this.rootView
				.findViewById(R.id.tv_normal_title);
		this.leftIcon = (ImageView) this.rootView
				.findViewById(R.id.imageview_icon);
		this.rmbIcon = (ImageView) this.rootView.findViewById(R.id.iv_rmb);
		this.valueView = (TextView) this.rootView
				.findViewById(R.id.tv_normal_value);
		this.rightIcon = (ImageView) this.rootView
				.findViewById(R.id.iv_next_arror);

		// 添加布局
		this.addView(rootView);

	}

	public RelativeLayout getRootView(Context context) {
		// This method takes a Context, so it overloads View.getRootView() rather than overriding
		// it. Each call inflates a fresh, detached layout, and only the copy made in initViews is
		// shown.
		return (RelativeLayout) RelativeLayout.inflate(context,
				R.layout.item_common_layout, null);
	}

	// 设置整体布局的点击事件
	public void setOnRlRootClickListener(View.OnClickListener clickListener) {
		// A null listener is ignored, so this method cannot clear a listener that was set before.
		if (clickListener != null)
			this.rootView.setOnClickListener(clickListener);
	}

	/**
	 * 设置左边的图标
	 * 
	 * @param id
	 */
	public void setIcon(int id) {
		this.leftIcon.setBackgroundResource(id);
	}

	/**
	 * 设置文本
	 * 
	 * @param text
	 */
	public void setText(String text) {
		// A null text is ignored, while an empty string clears the value.
		if (text != null) {
			valueView.setText(text);
		}
	}

}
