/*
 * A centered, full-width dialog that plays a 600 ms flip-and-grow entrance each time it is shown
 * and can be closed after a delay. show() lets Dialog put the window on screen first and then
 * starts the animation on animTarget. myDissmis does not act at once: it hands a
 * HintDialogDismissTask to the app's main-thread handler. setText changes the text only for a
 * non-empty message and only when a text view is present.
 */
package com.pelvano.park.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.utils.AppContext;

public class HintDialog extends Dialog {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window fills the screen width and wraps its content height, and touches outside it
		// do not cancel the dialog.
		super.onCreate(savedInstanceState);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(false);
	}

	public HintDialog(Context context) {
		super(context, R.style.Theme_dialog);

	}

	public void myDissmis() {
		// The 600 ms delay matches the length of the entrance animation in playEnterAnimation.
		AppContext.getMainHandler().postDelayed(
				new HintDialogDismissTask(this), 600);
	}

	@Override
	public void show() {
		super.show();
		playEnterAnimation();
	}

	private View animTarget;
	private TextView textView;
	private boolean animating;

	private void playEnterAnimation() {
		animating = false;
		// All four animators run together for 600 ms at constant speed. The view turns on the Y
		// axis from 180° to 360° while fading in. Its X scale starts at 0.1 and its Y scale at
		// 0.05, and both pass through 0.5 to reach 1. Because the interpolator is linear, both
		// scales are at 0.5 after 300 ms.
		ObjectAnimator rotX = ObjectAnimator.ofFloat(animTarget, "rotationY",
				180f, 360f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(animTarget, "alpha",
				0.0f, 1.0f);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(animTarget, "scaleX",
				0.1f, 0.5f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(animTarget, "scaleY",
				0.05f, 0.5f, 1f);
		AnimatorSet expandAndFade = new AnimatorSet();
		expandAndFade.setDuration(600);
		expandAndFade.setInterpolator(new LinearInterpolator());
		expandAndFade.playTogether(rotX, alpha, scaleX, scaleY);
		expandAndFade.start();
	}

	public void setText(String msg) {
		// A null or empty message leaves the current text unchanged.
		if (!TextUtils.isEmpty(msg)) {
			if (null != textView) {
				textView.setText(msg);
			}
		}
	}
}
