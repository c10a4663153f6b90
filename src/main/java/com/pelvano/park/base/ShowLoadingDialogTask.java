package com.pelvano.park.base;

import com.pelvano.park.view.LoadingDialog;

class ShowLoadingDialogTask implements Runnable {
    final AbsBaseUI ui;
    final String text;

    ShowLoadingDialogTask(AbsBaseUI instance, String extra) {
        ui = instance;
        text = extra;
    }

    @Override
    public void run() {

        // The earlier dialog is dismissed before its reference is dropped. Each run creates and shows a
        // new LoadingDialog with text.
        if (ui.loadingDialog != null) {
            ui.loadingDialog.dismiss();
            ui.loadingDialog = null;
        }

        ui.loadingDialog = new LoadingDialog(ui.context, text);
        ui.loadingDialog.show();

    }
}
