/*
 * Runnable that closes the ui's loading dialog if one exists and is showing; the reference stays
 * set afterwards.
 */
package com.pelvano.park.base;

class DismissLoadingDialogTask implements Runnable {
    final AbsBaseUI ui;

    DismissLoadingDialogTask(AbsBaseUI instance) {
        ui = instance;
    }

    @Override
    public void run() {
        if (ui.loadingDialog != null && ui.loadingDialog.isShowing()) {
            ui.loadingDialog.dismiss();
        }
    }
}
