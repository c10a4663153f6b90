/*
 * Quintic ease-out curve, (x−1)^5+1, which starts fast and finishes slowly. For example, 0 maps to
 * 0, 0.5 maps to 0.96875, and 1 maps to 1.
 */
package com.pelvano.park.view;

import android.view.animation.Interpolator;

final class OutQuintInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        input -= 1.0f;
        return input * input * input * input * input + 1.0f;
    }

}
