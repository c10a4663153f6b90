/*
 * Shows a swipeable intro of three full-screen images, with a row of dots and an indicator that
 * slides with the scroll position. initPages builds one ImageView and one 10 dp dot per image and
 * hands the images to GuideAdapter. onPageScrolled moves the indicator by indicatorWidth per page,
 * and onPageSelected reveals the enter button only on the last page. Pressing that button opens
 * MainUI, finishes this screen and broadcasts a launcher shortcut request that points at SplashUI.
 * The back key is swallowed.
 */
package com.pelvano.park.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvano.park.R;
import com.pelvano.park.adapter.GuideAdapter;
import com.pelvano.park.base.SuperBaseUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：引导页
 */
public class GuideUI extends SuperBaseUI implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Holds one ImageView per entry in guideImages, in the same order; GuideAdapter receives this
	 * list.
	 */
	private List<ImageView> pageViews;

	/** 数据源 */
	private int[] guideImages = { R.drawable.jindian, R.drawable.kefuzhongxin, R.drawable.fuwushizhuce };
	private ViewPager pager;
	LinearLayout dotsContainer;
	View indicator;
	/**
	 * The pixel step per page that onPageScrolled uses. This class itself never assigns it, so it
	 * starts at 0.
	 */
	int indicatorWidth;
	private Button enterButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_guide);
		initViews();
		initPages();
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.pager);
		dotsContainer = (LinearLayout) findViewById(R.id.dot_container);
		indicator = (View) findViewById(R.id.guide_indicator);
		enterButton = (Button) findViewById(R.id.enterButton);
		enterButton.setOnClickListener(this);

		// GuideLayoutListener receives this activity and is registered on the indicator's view
		// tree, so it runs after layout, once view sizes are known.
		indicator.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this));
	}

	private void initPages() {
		if (pageViews == null) {
			pageViews = new ArrayList<ImageView>();
		}

		for (int i = 0; i < guideImages.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(guideImages[i]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			pageViews.add(imageView);

			View dotView = new View(this);
			dotView.setBackgroundResource(R.drawable.bg_guid_normal);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppContext.dip2px(GuideUI.this, 10),
					AppContext.dip2px(GuideUI.this, 10));
			// Each dot after the first gets a 30 px left gap. The gap is in raw pixels, unlike the
			// dot size, which is converted from 10 dp.
			if (i != 0)
				layoutParams.leftMargin = 30;

			dotsContainer.addView(dotView, layoutParams);

		}

		pager.setAdapter(new GuideAdapter(pageViews));
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == enterButton) {// 进入
			enterMain();
			// 添加快捷方式
			createShortcut();
		}
	}

	private void enterMain() {
		ActivityUtils.goToActivityFromRight2Left(GuideUI.this, MainUI.class);
		ActivityUtils.finishFromRight2Left(GuideUI.this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 获取当前滑动到的位置，滑动的位置占0.0~1.0中间的百分比
		int ml = (int) (indicatorWidth * positionOffset + 0.5f);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();

		lp.leftMargin = ml + indicatorWidth * position;

		// The changed margin takes effect only once the params are set back on the view.
		indicator.setLayoutParams(lp);

	}

	@Override
	public void onPageSelected(int position) {
		// With three images the button shows only at position 2, and it hides again if the user
		// swipes back.
		if (position == guideImages.length - 1) {
			enterButton.setVisibility(View.VISIBLE);
		} else {
			enterButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	// 屏蔽返回键
	@Override
	public void onBackPressed() {

	}

	/**
	 * 创建快捷方式
	 */
	private void createShortcut() {
		Intent addShortcutIntent = new Intent();
		// The extras set the label, the icon bitmap and duplicate=false. The nested intent starts
		// SplashUI as a launcher entry.
		addShortcutIntent.setAction("com.android.launcher.message.INSTALL_SHORTCUT");
		// 快捷方式的标题
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "易米停车");
		// 快捷方式的图标
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
		addShortcutIntent.putExtra("duplicate", false); // 不允许重复创建
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		myIntent.setClass(this, SplashUI.class);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);// 设置快捷方式运行的Intent命令
		// This runs after enterMain, so the broadcast is sent while this activity is already
		// finishing.
		sendBroadcast(addShortcutIntent);
	}
}
