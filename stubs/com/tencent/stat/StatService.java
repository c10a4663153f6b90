// Stand-in for Tencent MTA's StatService: records the events it is given in memory (nothing is sent); a test reads them with getEvents().
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {

	/** One recorded event: its kind (start, resume, pause), the page (context class) and when. */
	public static final class Event {
		public final String kind;
		public final String page;
		public final long time;

		Event(String kind, String page, long time) {
			this.kind = kind;
			this.page = page;
			this.time = time;
		}

		@Override
		public String toString() {
			return kind + " " + page + " @" + time;
		}
	}

	private static final List<Event> events = new ArrayList<Event>();
	private static String appKey;

	/** Starts statistics for appKey; true when started. */
	public static boolean startStatService(Context context, String appKey, String requiredSdkVersion) {
		if (context == null || appKey == null || appKey.length() == 0) return false;
		StatService.appKey = appKey;
		record("start", context);
		return true;
	}

	public static void onResume(Context context) {
		record("resume", context);
	}

	public static void onPause(Context context) {
		record("pause", context);
	}

	/** The app key given to startStatService, or null before it. */
	public static String getAppKey() {
		return appKey;
	}

	/** A copy of the recorded events, oldest first. */
	public static List<Event> getEvents() {
		synchronized (events) {
			return Collections.unmodifiableList(new ArrayList<Event>(events));
		}
	}

	public static void clearEvents() {
		synchronized (events) {
			events.clear();
		}
	}

	private static void record(String kind, Context context) {
		Event e = new Event(kind, context == null ? null : context.getClass().getName(), System.currentTimeMillis());
		synchronized (events) {
			events.add(e);
		}
		if (StatConfig.isDebugEnable()) Log.d("MtaStat", e.toString());
	}
}
