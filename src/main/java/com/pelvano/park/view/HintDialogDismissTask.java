/*
 * Runnable that dismisses the given hint dialog whenever it runs, for example from a posted
 * callback.
 */
package com.pelvano.park.view;

class HintDialogDismissTask implements Runnable {

    final HintDialog dialog;
    
    HintDialogDismissTask(HintDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        dialog.dismiss();
    }
}
