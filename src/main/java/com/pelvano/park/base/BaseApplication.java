/*
 * Application whose onCreate runs in each of the app's processes and branches on the process name,
 * found by matching its pid among the running processes. Only the main process sets the static
 * instance, main handler and thread id, and starts directories, analytics, the map SDK, the image
 * loader and push. The em_interface process only sets up file logging, and every branch then
 * starts MiddleWareService. A static activity list lets clear() finish all registered screens.
 */
package com.pelvano.park.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.baidu.mapapi.SDKInitializer;
import com.pelvano.park.analytics.AnalyticsUtil;
import com.pelvano.park.bean.AppConfigs;
import com.pelvano.park.bean.User;
import com.pelvano.park.helper.ImageLoaderHelper;
import com.pelvano.park.service.MiddleWareService;
import com.pelvano.park.utils.AppDirs;
import com.pelvano.park.utils.BuglyHelper;
import com.pelvano.park.utils.FileLogger;
import com.pelvano.park.utils.JpushUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.SystemInfo;

import java.util.ArrayList;

/**
 * ApplicationContext的持有者
 * 
 */
public class BaseApplication extends Application {

	/**
	 * Set only in the main process, so it stays null in any other process of the app.
	 */
	public static BaseApplication instance;
	public static Handler mainHandler;
	public static int mainThreadId;
	private static ArrayList<Activity> activities;

	public static Uri launchUri;

	public static boolean debugMode = false;

	public Activity currentActivity;

	/** APPCONFIG */
	public AppConfigs appConfigs = new AppConfigs();

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.i("BaseApplication", "BaseApplication对象实例 = " + this + ", " + SystemInfo.getMyAppInfo(this));
		int pid = android.os.Process.myPid();
		Logger.i("BaseApplication", "BaseApplication is oncreate=====pid=" + pid);
		BuglyHelper.initBugly(getApplicationContext());
		// Stays empty when no running process has this pid, which falls to the last branch and
		// only logs.
		String processName = "";
		ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Application.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				processName = appProcess.processName;
			}
		}
		if ("com.pelvano.park".equals(processName)) {
			// 初始化主进程
			Logger.i("BaseApplication", "processName=" + processName + "-----work");
			BaseApplication.instance = this;
			mainThreadId = android.os.Process.myTid();
			// Created on the thread running Application.onCreate, which is the main thread, so its
			// posts run on the main looper.
			mainHandler = new Handler();
			AppDirs.createDirs(this);// 创建默认目录
			AnalyticsUtil.init(instance);
			SDKInitializer.initialize(this);// 百度地图初始化
			ImageLoaderHelper.getInstance().initImageLoader(this);// 图片加载器初始化
			JpushUtils.initJpush(BaseApplication.instance);
			JpushUtils.startJpush();
			Logger.i("BaseApplication", "当前user == " + User.getLocalUser());
		} else if ("com.pelvano.park:em_interface".equals(processName)) {
			FileLogger.getInstance().init(getApplicationContext(),"/sdcard/yimi/log");
		} else {
			Logger.i("BaseApplication", "processName=" + processName + "-----work");
		}
		startService(new Intent(getApplicationContext(), MiddleWareService.class));
	}

	/**
	 * 将Activity添加集合
	 * 
	 * @param activity
	 */
	public static void addActivity(Activity activity) {
		if (activities == null) {
			activities = new ArrayList<Activity>();
		}
		// The contains check keeps an activity from being added twice.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 清空集合
	 */
	private static void clearActivities() {
		activities.clear();
	}

	/**
	 * 退出当前应用程序，关闭所有Activity
	 */
	public static void clear() {
		if (activities != null) {
			// Finishes each listed activity, then empties the list; does nothing if addActivity
			// was never called.
			for (Activity activity : activities) {
				activity.finish();
			}
			clearActivities();
		}
	}
}
