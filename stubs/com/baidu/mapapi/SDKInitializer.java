// Stand-in for the Baidu map SDK's SDKInitializer: nothing to load here, it only records that the map SDK was started.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static volatile boolean initialized = false;

	public static void initialize(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
