/*
 * Starts the system camera, gallery picker and crop activities, and tells their results apart by
 * request code: 1 for taking a photo, 3 for picking and 2 for cropping. Each method casts its
 * Context to Activity, so it must be given an Activity. doCrop finds the activities that answer
 * the crop intent; when there are several, it fills a dialog whose CropAppClickListener launches
 * the chosen one and whose CropCancelListener deletes the image at the uri.
 */
package com.pelvano.park.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.pelvano.park.adapter.CropOptionAdapter;
import com.pelvano.park.bean.CropOption;

import java.util.ArrayList;
import java.util.List;

import renvanix.activity.CameraActivity;

/**
 * 调用系统拍照，系统获取，系统裁剪的桥梁
 */
public class PhotoUtils {

	private static String TAG = "PhotoUtilsChange";

	/**
	 * 使用系统重照相
	 */
	public static void takePhoto(Context context, Uri uri) {
		Activity activity = (Activity) context;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// uri地址
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		Logger.debug("进入相机，进行拍照， uri  =" + uri);
		// If no activity can handle the launch, the exception is only printed and no result comes
		// back to the caller.
		try {
			intent.putExtra("return-data", true);
			String brand = Build.BRAND;
			// For brands whose lowercased name contains the fixed substring, the capture intent
			// built above is not used; CameraActivity gets the uri's path instead.
			if (brand != null && brand.toLowerCase().contains("samsung")) {
				activity.startActivityForResult(
						CameraActivity.getStartActIntent(activity, uri.getPath()),
						1);
				Logger.debug("进入相机，进行拍照，设备是三星，进入特定的程序  =" + uri);
			}
			else {
				activity.startActivityForResult(intent, 1);
				Logger.debug("进入相机，进行拍照，设备不是三星设备  =" + uri);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用系统选图
	 */
	public static void pickPhoto(Context context) {
		Activity activity = (Activity) context;
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The chooser wraps a GET_CONTENT intent for any image type, and the picked image arrives
		// in the activity's result for request code 3.
		activity.startActivityForResult(Intent.createChooser(intent, "Complete message using"),
				3);
	}
	
	/**
	 * 使用系统裁剪
	 */
	public static void doCrop(Context context, Uri uri) {
		Activity activity = (Activity) context;

		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

		Intent intent = new Intent("com.android.camera.message.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		int size = list.size();

		// With no crop handler the request is dropped after logging, so no request-2 result ever
		// arrives.
		if (size == 0) {
			Logger.error(TAG, "Can not find image crop app");
		}
		else {
			intent.setData(uri);

			// Asks for a 200 by 200 output with a 1:1 aspect ratio, scaled, and returned in the
			// result data.
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// A single handler is launched directly with an explicit component; the dialog appears
			// only for two or more.
			if (size == 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

				activity.startActivityForResult(i, 2);
			}
			else {
				for (ResolveInfo res : list) {
					final CropOption option = new CropOption();

					option.title = activity.getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					option.icon = activity.getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					// Each option gets its own copy of the intent, so setting one component leaves
					// the others unchanged.
					option.appIntent = new Intent(intent);
					option.appIntent.setComponent(new ComponentName(res.activityInfo.packageName,
							res.activityInfo.name));

					cropOptions.add(option);
				}

				CropOptionAdapter adapter = new CropOptionAdapter(activity.getApplicationContext(), cropOptions);

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("请选择修剪的应用");
				builder.setAdapter(adapter, new CropAppClickListener(activity, cropOptions));
				builder.setOnCancelListener(new CropCancelListener(uri, activity));

				AlertDialog alert = builder.create();

				alert.show();
			}
		}
	}
}
