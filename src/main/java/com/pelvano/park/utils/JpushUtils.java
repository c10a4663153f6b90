/*
 * Wraps JPush setup and turning push on and off. initJpush stores the context that startJpush and
 * stopJpush need. If initJpush was never called, both of those log an error and return.
 */
package com.pelvano.park.utils;

import android.content.Context;

import com.pelvano.park.base.BaseApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的初始化、开始与停止
 */
public class JpushUtils {

	private static Context context;

	/** 在 Application 中调用一次 */
	public static void initJpush(Context ctx) {
		// The application context, not ctx itself, goes into the static field, so the field never
		// holds the caller's Activity.
		context = ctx.getApplicationContext();
		JPushInterface.setDebugMode(BaseApplication.debugMode);
		JPushInterface.init(context);
	}

	/** 开始(恢复)接收推送，如登录成功后 */
	public static void startJpush() {
		if (context == null) {
			Logger.error("JPush", "startJpush before initJpush");
			return;
		}
		// Resumes only when push is currently stopped, so a second call does nothing.
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
		}
	}

	/** 停止接收推送，如退出登录后 */
	public static void stopJpush() {
		if (context == null) {
			Logger.error("JPush", "stopJpush before initJpush");
			return;
		}
		JPushInterface.stopPush(context);
	}
}
