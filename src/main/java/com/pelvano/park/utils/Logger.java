/*
 * Static wrappers around android.util.Log that write only while RuntimeFlags.forceUpdating is
 * true. Overloads without a tag use "com.pelvano.park", and the longer names debug, info, warn and
 * error just delegate to d, i, w and e. One overload of e can also report the exception to Bugly,
 * whatever the flag says.
 */
package com.pelvano.park.utils;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.pelvano.park.constant.RuntimeFlags;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志
 *
 */

public class Logger {

	public static void i(String tag, String info) {
		if(RuntimeFlags.forceUpdating)
			Log.i(tag, info);
	}
	
	public static void i(String info){
		if(RuntimeFlags.forceUpdating)
			Log.i("com.pelvano.park", info);
	}

	/**
	 * Any exception thrown while building the message, such as from a null ex, is swallowed, so
	 * this overload never throws.
	 */
	public static void d(String tag, Exception ex) {
		try {
			if(RuntimeFlags.forceUpdating) {
				Log.d(tag, ex.toString());
			}
		} catch (Exception e) {

		}
	}

	public static void d(String tag, String info) {
		if(RuntimeFlags.forceUpdating)
			Log.d(tag, info);
	}

	public static void d(String info) {
		if(RuntimeFlags.forceUpdating)
			Log.d("com.pelvano.park", info);
	}

	public static void w(String tag, String info) {
		if(RuntimeFlags.forceUpdating)
			Log.w(tag, info);
	}

	public static void w(String tag, Throwable throwable) {
		if(RuntimeFlags.forceUpdating)
			Log.w(tag, throwable);
	}

	public static void e(String info) {
		if(RuntimeFlags.forceUpdating)
			Log.e("com.pelvano.park", info);
	}

	public static void e(Exception ex) {
		if(RuntimeFlags.forceUpdating)
			Log.e("com.pelvano.park", getStackTrace(ex));
	}

	public static void e(String tag, String info) {
		if(RuntimeFlags.forceUpdating)
			Log.e(tag, info);
	}

	public static void e(String tag, Exception ex) {
		if(RuntimeFlags.forceUpdating) {
			Log.e(tag, ex.toString(), ex);
		}
	}

	/**
	 * The upload sits outside the flag check, so with needUpload true the exception is posted to
	 * Bugly even when nothing is written to Logcat.
	 */
	public static void e(String tag, Exception ex, boolean needUpload) {
		if(RuntimeFlags.forceUpdating) {
			Log.e(tag, ex.toString(), ex);
		}
		if(needUpload)
			CrashReport.postCatchedException(ex);
	}

	public static void debug(String info) {
		d(info);
	}

	public static void debug(String tag, String info) {
		d(tag, info);
	}

	public static void info(String info) {
		i(info);
	}

	public static void info(String tag, String info) {
		i(tag, info);
	}

	public static void warn(String tag, String info) {
		w(tag, info);
	}

	public static void error(String info) {
		e(info);
	}

	public static void error(Exception ex) {
		e(ex);
	}

	public static void error(String tag, String info) {
		e(tag, info);
	}

	public static void error(String tag, Exception ex) {
		e(tag, ex);
	}

	/**
	 * Returns the printed stack trace as text, or an empty string for a null throwable.
	 */
	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		if (throwable != null) {
			throwable.printStackTrace(new PrintWriter(writer, true));
		}
		return writer.toString();
	}
}
