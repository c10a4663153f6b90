/*
 * Shows or hides a view with a 200 ms fade, setting the view's visibility before the animation
 * starts.
 */
package com.pelvano.park.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class ViewAlphaUtils {

	public static void showAlpha(View view)
	{
		view.setVisibility(View.VISIBLE);
		AlphaAnimation aa = new AlphaAnimation(0.0f,1.0f);
		aa.setDuration(200);
		view.startAnimation(aa);
	}
	
	public static void hideAlpha(View view)
	{
		view.setVisibility(View.GONE);

		AlphaAnimation aa = new AlphaAnimation(1.0f,0.0f);
		aa.setDuration(200);
		view.startAnimation(aa);
	}
}
