/*
 * Handles the update button: it closes the dialog, logs, and has the splash screen download the
 * update described by the dialog's version data.
 */
package com.pelvano.park.ui;

import android.content.DialogInterface;

import com.pelvano.park.utils.Logger;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final CheckVersionDialogTask parent;
    UpdateConfirmListener(CheckVersionDialogTask parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Logger.debug("CHECKVERSION_TAG", "***更新,去下载");
        parent.splashUI.downloadUpdate(parent.versionData);
    }
}
