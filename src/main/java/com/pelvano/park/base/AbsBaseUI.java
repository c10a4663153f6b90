/*
 * Base activity for the app's screens. onCreate drops the window title, records traffic stats for
 * the class and registers a global EventBus listener that stays until onDestroy. The normal
 * listener is registered only between onStart and onStop, so it hears events only while the screen
 * is started. Subclasses override the empty event hooks. The loading dialog is shown and dismissed
 * by posting tasks through AppContext.post rather than by touching the dialog directly.
 */
package com.pelvano.park.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import com.pelvano.park.analytics.TrafficStatsUtil;
import com.pelvano.park.eventbus.EventBus;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventListener;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.ErrorMessages;
import com.pelvano.park.helper.LocationHelper;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.view.LoadingDialog;

@SuppressWarnings("unused")
public abstract class AbsBaseUI extends Activity {

	// UI对象
	protected Context context;
	protected Resources resources;

	// 加载框
	LoadingDialog loadingDialog;

	private long lastClickTime = 0;
	private long lastBackTime = 0;

	protected LocationHelper taskHolder;

	// 事件监听器
	EventListener globalEventListener = new AbsBaseUIEventCallback(this);

	/**
	 * Registered in onStart and unregistered in onStop, so a stopped activity receives no normal
	 * events through it.
	 */
	protected EventListener normalEventListener = new AbsBaseUIEventDispatcher(this);

	protected void handleErrorEvent(EventExtra extra) {
		// Dismisses first, so even a null extra closes the loading dialog before the early return.
		dissmissYimiDialog();

		if (extra == null) {
			Logger.e("严重错误 extra == null");
			return;
		}

		if (extra.errCode != 0) {
			ErrorMessages.toastErrMessage(extra.errCode);
		}

		String data = (String) extra.data;
		// Codes print as eight hex digits, e.g. a resCode of 255 logs as 0x000000FF.
		Logger.d(String.format("resCode ： 0x%08X", extra.resCode));
		Logger.d(String.format("errCode ： 0x%08X", extra.errCode));
		Logger.d("data ： " + data);
	}

	protected void onEventWithType(EventType eventType, EventExtra extra) {
	}

	protected void onLoadComplete() {
		dissmissYimiDialog();
	}

	protected void onLoadError() {
		dissmissYimiDialog();
	}

	protected void onEventFailure(EventExtra extra) {
	}

	protected void onEventSuccess(EventExtra extra) {
	}

	/**
	 * 处理自定义类型的事件
	 */
	protected void onTypedEvent(EventExtra extra, EventType eventType) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is set, and subclasses call setContentView only after
		// super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TrafficStatsUtil.onCreate(getClass().getName());
		context = this;
		resources = getResources();

		// 注册全局有外界事件监听器
		EventBus.getInstance().register(EventType.globalEventFilter(), this.globalEventListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册全局有外界事件监听器
		EventBus.getInstance().unregister(this.globalEventListener);
		// Stopping and dropping the helper here ends its work along with the activity; the null
		// check covers screens that never created one.
		if (taskHolder != null) {
			taskHolder.stop();
			taskHolder = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册普通事件监听器
		EventBus.getInstance().register(EventType.normalEventFilter(), this.normalEventListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 取消注册普通事件监听器
		EventBus.getInstance().unregister(this.normalEventListener);
	}

	/**
	 * 显示加载框
	 * 
	 * @param message
	 *            :加载框中显示的提示信息
	 */
	public void showYimiDialog(String message) {
		AppContext.post(new ShowLoadingDialogTask(this,message));

	}

	/**
	 * 显示加载框
	 */
	public void showYimiDialog() {
		showYimiDialog(null);
	}

	/**
	 * 销毁加载框
	 */
	public void dissmissYimiDialog() {
		AppContext.post(new DismissLoadingDialogTask(this));

	}


}
