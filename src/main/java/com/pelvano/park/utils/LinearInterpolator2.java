/*
 * Identity interpolator: progress passes through unchanged, so animations run at constant speed.
 */
package com.pelvano.park.utils;

import android.view.animation.Interpolator;

public class LinearInterpolator2 implements Interpolator {
	    public LinearInterpolator2() {
	    }

	    @Override
	    public float getInterpolation(float input) {
	        return input * 1.f;
	    }
}
