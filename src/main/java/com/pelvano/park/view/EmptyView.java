/*
 * A frame layout that inflates view_empty into itself and provides setters for its image and text.
 * It has only the code constructor, so it cannot be inflated from XML, which needs a constructor
 * taking an AttributeSet.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.park.R;

/**
 * 空数据界面：一张图片加一行文字。
 */
public class EmptyView extends FrameLayout {

	private ImageView imageView;
	private TextView textView;

	public EmptyView(Context context) {
		super(context);
		View.inflate(context, R.layout.view_empty, this);
		imageView = (ImageView) findViewById(R.id.empty_img);
		textView = (TextView) findViewById(R.id.empty_text);
	}

	public void setEmptyImg(int resId) {
		imageView.setImageResource(resId);
	}

	public void setEmptyText(String text) {
		textView.setText(text);
	}
}
