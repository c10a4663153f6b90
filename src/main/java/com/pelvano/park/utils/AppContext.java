/*
 * Gives static access to the application object held by BaseApplication, a main-thread Handler for
 * posting work, a dp-to-pixel conversion and off-screen rendering of a view into a bitmap. post
 * and postDelayed both go through getMainHandler. That method returns the application's handler
 * when it is set, and otherwise builds one on the main looper the first time it is needed.
 */
package com.pelvano.park.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pelvano.park.base.BaseApplication;

/**
 * 全局的 Application 与主线程 Handler
 */
public class AppContext {

	/**
	 * Created lazily under the class lock the first time BaseApplication.mainHandler is null, then
	 * reused.
	 */
	private static Handler fallbackHandler;

	public static Context getContext() {
		return BaseApplication.instance;
	}

	/**
	 * BaseApplication.mainHandler is set only in the main process; elsewhere a handler on the main
	 * looper is used.
	 */
	public static Handler getMainHandler() {
		if (BaseApplication.mainHandler != null) {
			return BaseApplication.mainHandler;
		}
		synchronized (AppContext.class) {
			if (fallbackHandler == null) {
				fallbackHandler = new Handler(Looper.getMainLooper());
			}
			return fallbackHandler;
		}
	}

	/** 在主线程执行 */
	public static boolean post(Runnable r) {
		return getMainHandler().post(r);
	}

	/** 延迟 delayMillis 毫秒后在主线程执行 */
	public static boolean postDelayed(Runnable r, long delayMillis) {
		return getMainHandler().postDelayed(r, delayMillis);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28 px, where a plain cast would give 27.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 把一个(未显示的)View 画成 Bitmap，用作地图上的标记
	 */
	public static Bitmap getViewBitmap(View view) {
		// UNSPECIFIED lets the view take its own preferred size. Width and height are then raised
		// to at least 1 because createBitmap rejects a zero size.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int width = Math.max(view.getMeasuredWidth(), 1);
		int height = Math.max(view.getMeasuredHeight(), 1);
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
}
