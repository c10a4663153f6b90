/*
 * Shows a non-cancelable dialog announcing a new version, with its update note as the message.
 * Both button listeners receive this task and read its splash screen and version data from it.
 */
package com.pelvano.park.ui;

import android.app.AlertDialog;

import com.pelvano.park.checkversion.VersionData;

class CheckVersionDialogTask implements Runnable {
    final SplashUI splashUI;
    final VersionData versionData;

    CheckVersionDialogTask(SplashUI splashUI, VersionData versionData) {
        this.splashUI = splashUI;
        this.versionData = versionData;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(splashUI);
        builder.setTitle("检测到新版本" + versionData.version_new);
        builder.setMessage(versionData.update_note);
        builder.setPositiveButton("更新",new UpdateConfirmListener(this));
        // A forced update (update_force equal to 1) labels the cancel button exit instead of
        // ignore.
        builder.setNegativeButton(versionData.update_force == 1 ? "退出" : "忽略",new UpdateCancelListener(this));
        builder.setCancelable(false);
        builder.show();
    }
}
