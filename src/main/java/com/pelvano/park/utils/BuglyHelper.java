/*
 * Starts Bugly crash reporting with the app id below, and passes BaseApplication.debugMode as the
 * SDK's debug flag.
 */
package com.pelvano.park.utils;

import android.content.Context;

import com.pelvano.park.base.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 腾讯 Bugly 崩溃上报的初始化
 */
public class BuglyHelper {

	private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

	public static void initBugly(Context context) {
		CrashReport.initCrashReport(context, BUGLY_APP_ID, BaseApplication.debugMode);
	}
}
