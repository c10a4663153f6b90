/*
 * A Runnable whose run does nothing; it only keeps the callback that created it.
 */
package com.pelvano.park.ui;

class EmptyTask implements Runnable {
    final NaviInitCallback2 listener;
    EmptyTask(NaviInitCallback2 listener){
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
