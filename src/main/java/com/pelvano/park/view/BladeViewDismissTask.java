/*
 * Runnable that closes the blade view's popup window when run, and does nothing if no popup
 * exists.
 */
package com.pelvano.park.view;

class BladeViewDismissTask implements Runnable {

    final BladeView bladeView;

    BladeViewDismissTask(BladeView bladeView) {
        this.bladeView = bladeView;
    }

    @Override
    public void run() {
        if(bladeView.popupWindow != null){
            bladeView.popupWindow.dismiss();
        }
    }
}
