/*
 * When the crop-app chooser dialog is cancelled, deletes the content at the given uri through the
 * activity's content resolver and clears BaseApplication.launchUri; a null uri leaves both
 * untouched.
 */
package com.pelvano.park.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import com.pelvano.park.base.BaseApplication;

/**
 * PhotoUtils中使用得类
 */
final class CropCancelListener implements DialogInterface.OnCancelListener {
	final Uri uri;
	final Activity activity;

	CropCancelListener(Uri uri, Activity activity) {
		this.uri = uri;
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (uri != null) {
			activity.getContentResolver().delete(uri, null, null);
			BaseApplication.launchUri = null;
		}
	}
}
