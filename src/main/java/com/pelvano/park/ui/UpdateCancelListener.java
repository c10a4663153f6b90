/*
 * Handles the cancel button of the update dialog.
 */
package com.pelvano.park.ui;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final CheckVersionDialogTask parent;
    UpdateCancelListener(CheckVersionDialogTask parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A forced update ends the whole process with System.exit; otherwise startup goes on to
        // the next screen.
        if (parent.versionData.update_force == 1) {
            System.exit(0);
        } else {
            parent.splashUI.enterNextScreen();
        }
    }
}
