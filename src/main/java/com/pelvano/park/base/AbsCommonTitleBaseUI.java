/*
 * Activity base that wraps each screen in a shared layout holding a title bar and a content frame.
 * onCreate inflates that layout and wires the back and right title buttons to onClick. It then
 * fills their texts from the subclass's getTitleText and getRightButtonText. Subclasses put their
 * own layout into the frame with setContentLayout, which only works after super.onCreate has set
 * contentContainer.
 */
package com.pelvano.park.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.utils.Logger;

/**
 * 这是一个自定义的带有公用头部的Activity（Fragmak不继承此类）
 * 
 */
@SuppressWarnings("unused")
public abstract class AbsCommonTitleBaseUI extends AbsBaseUI implements View.OnClickListener {

    protected Intent intent;
    protected TextView titleText, backButton;

    protected TextView rightButton;

    private FrameLayout contentContainer;

    // 头部标题View
    protected View titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        LinearLayout layoutRoot = (LinearLayout) View.inflate(context, R.layout.common_title_bar, null);

        titleBar = layoutRoot.findViewById(R.id.titlebar_layout);
        contentContainer = (FrameLayout) layoutRoot.findViewById(R.id.content);

        titleText = (TextView) layoutRoot.findViewById(R.id.titbar_tv_title);
        rightButton = (TextView) layoutRoot.findViewById(R.id.titbar_tv_right_title);
        backButton = (TextView) layoutRoot.findViewById(R.id.titbar_tv_back);

        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        this.setContentView(layoutRoot);

        // Runs inside the subclass's call to super.onCreate, so the two text getters cannot rely
        // on fields the subclass assigns later in its own onCreate.
        this.updateTitleViews();
    }

    /**
     * 更新标题栏的动态注册的View 开发说明，如果某个UI需要动态控制，在配置动态属性之前，务必要先看看 所有UI的头部，是否存在同样的需求，
     * 如果存在，则把该需求同样写到头部里面去
     */
    private void updateTitleViews() {
        // 标题栏初始化
        final String title = this.getTitleText();
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);

        // 标题栏右按钮初始化
        final String rightTitle = getRightButtonText();
        // An empty text keeps the layout's default, and the right text is set only when the layout
        // already shows the button.
        if (!TextUtils.isEmpty(rightTitle)) {
            if(rightButton.getVisibility()==View.VISIBLE){
            rightButton.setText(rightTitle);
        }
            
        }
    }

    protected abstract String getRightButtonText();
    protected abstract String getTitleText();
    
    /**
     * 设置头部标题栏的背景颜色
     * 
     * @param color
     */
    public void setTitleBarBg(int color) {
        if (titleBar != null) titleBar.setBackgroundColor(color);
    }

    protected void setContentLayout(int layoutResId) {
        // Removing the old views first makes repeated calls replace the content instead of
        // stacking it.
        contentContainer.removeAllViews();
        contentContainer.addView(View.inflate(context, layoutResId, null));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Subclasses that override onClick must call super, as AbsListUI does, to keep the back
        // and right buttons working.
        if (id == R.id.titbar_tv_back) {
            onBackClick();

        } else if (id == R.id.titbar_tv_right_title) {
            onRightButtonClick();
        }
    }

    protected void onRightButtonClick() {
        Logger.d("toYimiBtn onclick");
    };

    /*** 默认的返回按钮动作，关闭此UI */
    protected void onBackClick() {
        finish();
    }

}
