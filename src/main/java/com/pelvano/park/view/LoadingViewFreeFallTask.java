/*
 * Runnable that triggers the loading view's free-fall step, so the step can be posted or delayed.
 */
package com.pelvano.park.view;

class LoadingViewFreeFallTask implements Runnable {

    final LoadingView view;
    
    LoadingViewFreeFallTask(LoadingView view){
        this.view = view;
    }
    
    @Override
    public void run() {
        view.freeFall();
    }

}
