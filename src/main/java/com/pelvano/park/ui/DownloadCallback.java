/*
 * Reacts to the download of an update APK for the splash screen. Progress calls show the bar and a
 * percentage text. Success hides both and opens the package installer on apkPath. Failure logs the
 * error and moves on to the next screen, so startup does not stop at the splash.
 */
package com.pelvano.park.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelvano.park.utils.Logger;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    final SplashUI activity;
    final String apkPath;
    DownloadCallback(SplashUI activity, String apkPath){
        this.activity = activity;
        this.apkPath = apkPath;
    }

    @Override
    public void onSuccess(ResponseInfo<File> response) {
        Logger.debug("CHECKVERSION_TAG", "*** download onSuccess");
        activity.statusText.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);

        Intent installIntent = new Intent();
        // The NEW_TASK flag plus the VIEW action on the APK file, with the package-archive MIME
        // type, hands the file to the system installer, using request code 0.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addCategory(Intent.CATEGORY_DEFAULT);
        installIntent.setAction(Intent.ACTION_VIEW);
        Uri installFile = Uri.fromFile(new File(apkPath));
        installIntent.setDataAndType(installFile,
                "application/vnd.android.package-archive");
        activity.startActivityForResult(installIntent, 0);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        Logger.debug("CHECKVERSION_TAG",
                "*** download onLoading , total =" + total + ", current = "
                        + current);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setMax((int) total);
        activity.progressBar.setProgress((int) current);
        activity.statusText.setVisibility(View.VISIBLE);
        // Computed in double, so current 512 of total 2048 gives "25.00". A zero total gives NaN
        // or Infinity text rather than an exception.
        String percentage = String.format("%.2f",(double)current / total * 100);
        activity.statusText.setText("正在下载 ："
                + percentage + "%");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.error("CHECKVERSION_TAG", "*** download onFailure");
        Logger.error("CHECKVERSION_TAG", Logger.getStackTrace(error));
        // Failure leads to the same next screen as skipping the update.
        activity.enterNextScreen();
    }
}
