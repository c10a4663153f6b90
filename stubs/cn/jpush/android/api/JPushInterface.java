// Stand-in for the JPush SDK's JPushInterface: registration id, start/stop, and pushes handed to the app's receiver as JPush broadcasts.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPush";
	private static final String PREFS = "jpush_standin";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static Context appContext;
	private static volatile boolean stopped = false;
	private static boolean debug = false;
	private static final AtomicLong messageIds = new AtomicLong(System.currentTimeMillis());

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	/** Registers this install (once) and connects; the registration id is broadcast when first made. */
	public static synchronized void init(Context context) {
		appContext = context.getApplicationContext();
		SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String regId = prefs.getString(KEY_REGISTRATION_ID, null);
		if (regId == null) {
			// This stub makes the registration id locally from a random UUID and keeps it in
			// preferences, while the JPush SDK gets its id from JPush's servers.
			regId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString(KEY_REGISTRATION_ID, regId).apply();
			Intent intent = appIntent(ACTION_REGISTRATION_ID);
			intent.putExtra(EXTRA_REGISTRATION_ID, regId);
			appContext.sendBroadcast(intent);
		}
		if (!stopped) broadcastConnection(true);
		log("init, registration id " + regId);
	}

	/** Empty until init has run. */
	public static String getRegistrationID(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString(KEY_REGISTRATION_ID, "");
	}

	/** No push reaches the app until resumePush. */
	public static void stopPush(Context context) {
		stopped = true;
		if (appContext != null) broadcastConnection(false);
		log("stopPush");
	}

	public static void resumePush(Context context) {
		stopped = false;
		if (appContext != null) broadcastConnection(true);
		log("resumePush");
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/**
	 * Hands one custom message to the app as JPush does: an ACTION_MESSAGE_RECEIVED broadcast with
	 * EXTRA_TITLE, EXTRA_MESSAGE and EXTRA_EXTRA. Returns false (nothing sent) before init or while
	 * push is stopped.
	 */
	public static boolean deliver(Context context, String title, String message, String extras) {
		if (appContext == null || stopped) {
			log("push dropped, " + (appContext == null ? "not initialised" : "push stopped"));
			return false;
		}
		Intent intent = appIntent(ACTION_MESSAGE_RECEIVED);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TITLE, title);
		bundle.putString(EXTRA_MESSAGE, message);
		bundle.putString(EXTRA_EXTRA, extras);
		bundle.putString(EXTRA_MSG_ID, String.valueOf(messageIds.incrementAndGet()));
		intent.putExtras(bundle);
		appContext.sendBroadcast(intent);
		log("push delivered: " + title);
		return true;
	}

	private static void broadcastConnection(boolean connected) {
		Intent intent = appIntent(ACTION_CONNECTION_CHANGE);
		intent.putExtra(EXTRA_CONNECTION_CHANGE, connected);
		appContext.sendBroadcast(intent);
	}

	private static Intent appIntent(String action) {
		String pkg = appContext.getPackageName();
		Intent intent = new Intent(action);
		intent.addCategory(pkg);
		intent.setPackage(pkg);
		return intent;
	}

	private static void log(String msg) {
		if (debug) Log.d(TAG, msg);
	}
}
