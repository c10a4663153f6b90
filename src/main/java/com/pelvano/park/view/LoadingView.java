/*
 * Runs a looping bounce animation of a shape with a shrinking and growing shadow and a prompt
 * label, active only while the view is visible and attached. startLoading sets the running flag
 * and posts freeFallTask after one animation length. upThrow and freeFall each build an
 * AnimatorSet, attach a listener (LoadingViewFreeFallListener and LoadingViewShapeListener) and
 * store the set in animator. Every step checks running first. stopLoading clears the flag, drops
 * the posted task and cancels the stored set, so the chain ends wherever it is.
 */
package com.pelvano.park.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.park.R;

/**
 * 加载中界面：图形上抛、下落、落地换形，地上的影子随高度缩放，下方是提示文字（loadingText）。
 * The loop runs only while the view is visible and attached.
 */
public class LoadingView extends FrameLayout {

	/**
	 * Sets both the length of each rise or fall and the delay before the first step after
	 * startLoading.
	 */
	private static final int ANIMATION_DURATION = 500;
	/**
	 * Strength of both curves: the rise slows down near the top and the fall speeds up toward the
	 * ground.
	 */
	private static final float FACTOR = 1.2f;

	ShapeLoadingView shapeView;
	private ImageView indicationView;
	private TextView promptView;
	/** 上抛的高度 */
	private float distance;
	/**
	 * Holds only the set currently playing, so stopLoading has one thing to cancel; each new step
	 * replaces it.
	 */
	private AnimatorSet animator;
	/**
	 * Shared guard: once false, upThrow and freeFall return without starting a set, so a late
	 * callback cannot restart the loop.
	 */
	private boolean running;
	private final LoadingViewFreeFallTask freeFallTask = new LoadingViewFreeFallTask(this);

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 54 dp to pixels; at density 2.0 the shape rises 108 px.
		distance = 54 * context.getResources().getDisplayMetrics().density;
		View.inflate(context, R.layout.view_loading, this);
		shapeView = (ShapeLoadingView) findViewById(R.id.shapeLoadingView);
		indicationView = (ImageView) findViewById(R.id.indication);
		promptView = (TextView) findViewById(R.id.promptTV);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
		String text = a.getString(R.styleable.LoadingView_loadingText);
		int appearance = a.getResourceId(R.styleable.LoadingView_loadingTextAppearance, 0);
		// Recycled right after reading; text and appearance are already held in locals.
		a.recycle();
		if (appearance != 0) {
			promptView.setTextAppearance(context, appearance);
		}
		// Without the attribute the layout's own text stays.
		if (text != null) {
			promptView.setText(text);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Any value other than VISIBLE, INVISIBLE as well as GONE, stops the loop. Repeated
		// VISIBLE calls are absorbed by the running guard.
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			startLoading();
		} else {
			stopLoading();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getVisibility() == View.VISIBLE) {
			startLoading();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopLoading();
		super.onDetachedFromWindow();
	}

	private void startLoading() {
		// Prevents a second pending task, and so a second chain of animations, when visibility and
		// attach both call this.
		if (running) {
			return;
		}
		running = true;
		postDelayed(freeFallTask, ANIMATION_DURATION);
	}

	private void stopLoading() {
		// Cleared first so that any step or callback still in flight sees the loop as stopped.
		running = false;
		removeCallbacks(freeFallTask);
		if (animator != null) {
			// Listeners go first: a cancel also reports onAnimationEnd, which would go on looping.
			animator.removeAllListeners();
			animator.cancel();
			animator = null;
		}
	}

	/** 上抛：图形升高并旋转，影子变小；结束后 LoadingViewFreeFallListener 让它下落。 */
	void upThrow() {
		if (!running) {
			return;
		}
		// Negative translationY moves up, from resting position 0 to distance above it.
		ObjectAnimator rise = ObjectAnimator.ofFloat(shapeView, "translationY", 0, -distance);
		ObjectAnimator shadow = ObjectAnimator.ofFloat(indicationView, "scaleX", 1f, 0.2f);
		ObjectAnimator rotation = ObjectAnimator.ofFloat(shapeView, "rotation", 0, 180);
		AnimatorSet set = new AnimatorSet();
		set.setDuration(ANIMATION_DURATION);
		set.setInterpolator(new DecelerateInterpolator(FACTOR));
		set.playTogether(rise, shadow, rotation);
		set.addListener(new LoadingViewFreeFallListener(this));
		start(set);
	}

	/** 下落：图形落回地面，影子变大；结束后 LoadingViewShapeListener 换形并再次上抛。 */
	void freeFall() {
		if (!running) {
			return;
		}
		ObjectAnimator fall = ObjectAnimator.ofFloat(shapeView, "translationY", -distance, 0);
		ObjectAnimator shadow = ObjectAnimator.ofFloat(indicationView, "scaleX", 0.2f, 1f);
		AnimatorSet set = new AnimatorSet();
		set.setDuration(ANIMATION_DURATION);
		set.setInterpolator(new AccelerateInterpolator(FACTOR));
		set.playTogether(fall, shadow);
		set.addListener(new LoadingViewShapeListener(this));
		start(set);
	}

	/**
	 * Stored before starting so that stopLoading always reaches the set that is actually running.
	 */
	private void start(AnimatorSet set) {
		animator = set;
		set.start();
	}
}
