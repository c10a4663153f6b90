/*
 * Reports whether this app's process counts as foreground, using the running-process list from
 * ActivityManager.
 */
package com.pelvano.park.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 本应用的进程状态
 */
public class PackageUtil {

	/**
	 * 本应用是否位于前台
	 */
	public static boolean isCurPackage() {
		Context context = AppContext.getContext();
		if (context == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		// Only a process named exactly like the package is checked, and the first match decides. A
		// missing context, a null list or no match all give false.
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (context.getPackageName().equals(process.processName)) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
