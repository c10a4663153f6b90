/*
 * Pull-to-refresh header for a list, made of a bottom-aligned container holding an arrow, a
 * progress bar and a hint text. The list sets the container's visible height as the user drags.
 * setState switches among three states (pull, release and loading), flips the arrow with 180 ms
 * rotations, and swaps the hint text and the arrow or spinner. The container starts at height 0,
 * so the header stays hidden until its height is raised.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvano.park.R;

public class XListViewHeader extends LinearLayout {

	private LinearLayout container;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView hintView;
	
	/**
	 * Starts at STATE_REFRESH, so an initial setState(STATE_REFRESH) returns at once and changes
	 * nothing.
	 */
	private int state = STATE_REFRESH;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	
	private final int rotateDuration = 180;

	public final static int STATE_REFRESH = 0;
	public final static int STATE_RELEASE = 1;
	public final static int STATE_LOADING = 2;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.x_list_header_view, null);
		// The container is full width but zero height, so it takes no space until
		// setVisiableHeight grows it.
		addView(container, lp);
		// Bottom gravity aligns the container to this header's lower edge as the height changes.
		setGravity(Gravity.BOTTOM);

		arrowView = (ImageView) findViewById(R.id.imageview);
		hintView  = (TextView) findViewById(R.id.textview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		// fillAfter holds the arrow at its end angle after the animation, so it stays flipped
		// until it is rotated back.
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int s) {
		if (s == state) {
			return;
		}
		
		// Entering the loading state hides the arrow and shows the spinner; any other state does
		// the reverse.
		if (s == STATE_LOADING) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(s){
		case STATE_RELEASE:
			if(this.state != STATE_RELEASE){
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUpAnimation);
				hintView.setText(R.string.loadmore_release);
			}
			break;
		case STATE_REFRESH:
			// The arrow rotates back down only when coming from the release state. Coming from
			// loading just clears the leftover rotation, so the arrow shows upright.
			if(this.state == STATE_RELEASE){
				arrowView.startAnimation(rotateDownAnimation);
			}
			if(this.state == STATE_LOADING){
				arrowView.clearAnimation();
			}
			hintView.setText(R.string.loadmore_refresh);
			break;
		case STATE_LOADING:
			hintView.setText(R.string.xlistview_loadmore_loading);
			break;
		}

		// The new state is stored last, because the switch above compares against the previous
		// state.
		this.state = s;
	}

	/**
	 * 设置header可见高度
	 */
	public void setVisiableHeight(int height) {
		// Negative heights, for example from an upward drag, are clamped to 0.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	/**
	 * 获取header可见的高度
	 */
	public int getVisiableHeight() {
		// Returns the laid-out height, which can lag behind a setVisiableHeight call until the
		// next layout pass.
		return container.getHeight();
	}
}
