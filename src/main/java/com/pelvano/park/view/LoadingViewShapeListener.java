/*
 * Animator listener that, when an animation ends, switches the loading view's shape and then
 * starts its upward throw.
 */
package com.pelvano.park.view;

import android.animation.Animator;

class LoadingViewShapeListener implements Animator.AnimatorListener {

    final LoadingView view;
    
    LoadingViewShapeListener(LoadingView view){
        this.view = view;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The shape changes before upThrow, so the next movement starts with the new shape.
        view.shapeView.changeShape();
        view.upThrow();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }

}
