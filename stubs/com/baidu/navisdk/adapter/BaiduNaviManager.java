// Stand-in for the Baidu navigation SDK's BaiduNaviManager: init always succeeds (key check passed) and a route with a start and an end is always planned; results on the main looper.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static final BaiduNaviManager instance = new BaiduNaviManager();
	private static volatile boolean inited = false;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BNOuterTTSPlayerCallback ttsPlayer;
	private List<BNRoutePlanNode> plannedRoute;

	private BaiduNaviManager() {
	}

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	public static boolean isNaviInited() {
		return inited;
	}

	/** Starts the engine: initStart, onAuthResult(0), then initSuccess, all on the main looper. */
	public void init(Activity activity, String sdcardRootPath, String appFolderName,
			final NaviInitListener listener, final BNOuterTTSPlayerCallback tts) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.initStart();
					listener.onAuthResult(0, "");
				}
				ttsPlayer = tts;
				if (tts != null) tts.initTTSPlayer();
				inited = true;
				if (listener != null) listener.initSuccess();
			}
		});
	}

	/**
	 * Plans the route through nodes (start first, end last). false when the engine is not
	 * started; otherwise the listener hears onJumpToNavigator, or onRoutePlanFailed when there are
	 * fewer than two nodes.
	 */
	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
			boolean isGPSNav, final RoutePlanListener listener) {
		if (!inited) return false;
		final List<BNRoutePlanNode> route = nodes == null ? null : new ArrayList<BNRoutePlanNode>(nodes);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (route == null || route.size() < 2 || route.contains(null)) {
					if (listener != null) listener.onRoutePlanFailed();
					return;
				}
				plannedRoute = route;
				if (listener != null) listener.onJumpToNavigator();
			}
		});
		return true;
	}

	/** The last planned route, start first; null before any. */
	public List<BNRoutePlanNode> getPlannedRoute() {
		return plannedRoute;
	}

	BNOuterTTSPlayerCallback getTtsPlayer() {
		return ttsPlayer;
	}
}
