/*
 * Background service that passes in-app data requests to BroadNetHandler and keeps the app
 * configuration loaded. onCreate loads the cached configuration and starts a fresh download, then
 * creates and initialises the handler. Last, it registers MiddleWareReceiver for the request
 * action behind reqDataPermission, so broadcasts are accepted only from senders that hold that
 * permission. onDestroy unregisters the receiver, and onBind returns null, so the service cannot
 * be bound.
 */
package com.pelvano.park.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.bean.AppConfigs;
import com.pelvano.park.handler.BroadNetHandler;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.SharedPrefs;

public class MiddleWareService extends Service {
	public static String reqDataAction = "com.pelvano.park.reqData";
	public static String msgParamsKey = "MsgParams";
	public static String reqDataPermission = "com.pelvano.park.permission.REQ_DATA";

	public static String rspDataAction = "com.pelvano.park.rspData";
	public static String extraDataKey = "extraData";

	/**
	 * Starts as an empty AppConfigs, so readers see a non-null value before the cached or
	 * downloaded result arrives.
	 */
	public AppConfigs appConfigs = new AppConfigs();

	Context context;

	private BroadcastReceiver receiver = new MiddleWareReceiver(this);

	BroadNetHandler messageHandler;

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d("BroadNetHandlerService", "onCreate");

		context = this;

		loadAppConfig();

		// The handler must exist before the receiver is registered, because request broadcasts go
		// straight to messageHandler.
		messageHandler = new BroadNetHandler(context);
		messageHandler.init();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(reqDataAction);
		registerReceiver(receiver, intentFilter, reqDataPermission, null);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("BroadNetHandlerService", "onStartCommand");

		// START_STICKY asks the system to recreate the service after killing it.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("BroadNetHandlerService", "onDestroy");

		unregisterReceiver(receiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void loadAppConfig() {
		try {
			String appConfigJson = SharedPrefs.load("app cfg");
			// The cached JSON is applied at once so the app has a configuration while the network
			// request is pending; an empty cache keeps the default AppConfigs.
			if(!TextUtils.isEmpty(appConfigJson)) {
				appConfigs = JSON.parseObject(appConfigJson, AppConfigs.class);
				BaseApplication.instance.appConfigs = appConfigs;
			}
		} catch (Exception e) {
			Logger.e("BroadNetHandlerService", e);
		}

		AsyncHttpClient httpClient = new AsyncHttpClient();
		// ConfigResponseHandler handles the response asynchronously and, on success, overwrites
		// the cache and both configuration references.
		httpClient.get("http://config.service.example/app_cfg.ini", new ConfigResponseHandler(this));
	}
}
