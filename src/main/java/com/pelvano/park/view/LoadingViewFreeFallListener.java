/*
 * Animator listener that starts the loading view's free-fall step when the watched animation ends.
 * It ignores start, cancel and repeat events.
 */
package com.pelvano.park.view;

import android.animation.Animator;

class LoadingViewFreeFallListener implements Animator.AnimatorListener {

    final LoadingView view;
    
    LoadingViewFreeFallListener(LoadingView view){
        this.view = view;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        
    }

    /**
     * Chains the next phase: the free fall begins only after this animation has ended.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        view.freeFall();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }

}
