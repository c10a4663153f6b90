/*
 * Static access to the app version name, read through SystemInfo, plus a settable channel string.
 */
package com.pelvano.park.constant;

import com.pelvano.park.utils.SystemInfo;

/**
 * 应用的版本与渠道
 */
public class AppInfo {

	/** 渠道号，未设置时为空 */
	public static String channel;

	public static String getApplicationVersionName() {
		return SystemInfo.getAppVersionName();
	}
}
