/*
 * Launches the crop app picked in a chooser dialog: the clicked row index selects a CropOption
 * from the list, and its prepared intent starts with request code 2.
 */
package com.pelvano.park.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.pelvano.park.bean.CropOption;

import java.util.ArrayList;

final class CropAppClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final ArrayList options;

	CropAppClickListener(Activity activity, ArrayList options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		activity.startActivityForResult(((CropOption) options.get(item)).appIntent, 2);
	}
}
