/*
 * Runs a full-screen image pager with a row of indicator dots and a slider view that tracks
 * scrolling. onCreate finds the views, then builds one ImageView and one dot per drawable id and
 * sets ImagePagerAdapter on the pager. ActivityLayoutListener fills in dotSpacing after layout,
 * and onPageScrolled turns the page position into the slider's left margin. Tapping an image opens
 * ActivityDetailUI. The title back button is the only way out, because the system back key does
 * nothing.
 */
package com.pelvano.park.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvano.park.R;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityUI extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ViewPager viewPager;
	/**
	 * Package-private so ActivityLayoutListener can read the positions of its children.
	 */
	LinearLayout indicatorLayout; // dot group layout
	/**
	 * Moved by changing its left margin, so its layout params must be RelativeLayout.LayoutParams.
	 */
	View sliderView;

	/**
	 * The list is shared with ImagePagerAdapter, which hands out these exact instances as pages.
	 */
	List<ImageView> imageViews; // image views shown in the pager
	/**
	 * Stays 0 until the first global layout, so scrolling before then leaves the slider at margin
	 * 0.
	 */
	int dotSpacing; // distance between dots

	private int[] imageResIds = { R.drawable.ad1, R.drawable.ad2,
			R.drawable.ad3 }

	; // drawable resources

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the framework rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui);

		// initViews must come first, because initImages adds dots to indicatorLayout and sets the
		// pager adapter.
		initViews();
		initImages();

	}

	private void initImages() {
		if (imageViews == null) {
			imageViews = new ArrayList<ImageView>();
		}
		// Clearing the list keeps a second call from duplicating pages, but the dots are added
		// again each time.
		imageViews.clear();
		// Add images and bottom dots
		for (int i = 0; i < imageResIds.length; i++) {
			// add image resources;
			ImageView view = new ImageView(this);
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setOnClickListener(this);
			view.setBackgroundResource(imageResIds[i]);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(view);

			// add dot resource;
			View dotView = new View(this);
			dotView.setBackgroundResource(R.drawable.activity_slider_point);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					AppContext.dip2px(this, 20), AppContext.dip2px(this, 20));
			layoutParams.gravity = Gravity.CENTER;
			// Only dots after the first get the 40 px left gap, so the first dot sits flush with
			// the start of the layout.
			if (i != 0)
				layoutParams.leftMargin = 40;
			indicatorLayout.addView(dotView, layoutParams);
		}
		// The adapter is set only after the list is filled, so its first getCount sees every
		// image.
		viewPager.setAdapter(new ImagePagerAdapter(this));
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * The empty body swallows the back key, so only the title back button finishes this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	private void initViews() {

		findViewById(R.id.title_view_back).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.image_slide_page);
		indicatorLayout = (LinearLayout) findViewById(R.id.layout_slider_indicator);
		sliderView = findViewById(R.id.activity_slider_view);
		sliderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ActivityLayoutListener(this));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.title_view_back) {
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		} else {
			handleImageClick(view);
		}

	}

	private void handleImageClick(View view) {
		// Images are matched by identity. The toast shows the 1-based index, for example "3" for
		// the third image.
		for (int i = 0; i < imageViews.size(); i++) {
			if (imageViews.get(i) == view) {
				ToastUtil.getToastUtilInstance().show(this,
						"点击了第 ：" + (i + 1) + "张图片");
				ActivityUtils.goToActivity(this, ActivityDetailUI.class);
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The result is round(dotSpacing * offset) + dotSpacing * position, and adding 0.5 before
		// the int cast rounds non-negative values. With a spacing of 80, position 1 and offset
		// 0.5, the margin is 40 + 80 = 120.
		int leftMargin = (int) (dotSpacing * positionOffset + 0.5f)
				+ dotSpacing * position;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sliderView
				.getLayoutParams();
		layoutParams.leftMargin = leftMargin;
		sliderView.setLayoutParams(layoutParams);

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
