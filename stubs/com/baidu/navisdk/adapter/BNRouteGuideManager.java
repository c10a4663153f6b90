// Stand-in for the Baidu navigation SDK's BNRouteGuideManager: turn-by-turn guide along the planned route; its view names the destination, guiding starts when shown and ends on back.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BNRouteGuideManager {

	public interface OnNavigationListener {
		void onNaviGuideEnd();

		void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
	}

	/** An icon drawn at a point of the guide map. */
	public static class CustomizedLayerItem {
		private final double longitude;
		private final double latitude;
		private final BNRoutePlanNode.CoordinateType coordinateType;
		private final Drawable icon;
		private final int alignType;

		public CustomizedLayerItem(double longitude, double latitude, BNRoutePlanNode.CoordinateType coordinateType,
				Drawable icon, int alignType) {
			this.longitude = longitude;
			this.latitude = latitude;
			this.coordinateType = coordinateType;
			this.icon = icon;
			this.alignType = alignType;
		}

		public double getLongitude() {
			return longitude;
		}

		public double getLatitude() {
			return latitude;
		}
	}

	private static final BNRouteGuideManager instance = new BNRouteGuideManager();

	private OnNavigationListener listener;
	private TextView guideText;
	private BNRoutePlanNode endNode;
	private boolean guiding = false;
	private final List<CustomizedLayerItem> layerItems = new ArrayList<CustomizedLayerItem>();
	private boolean layerShown = false;

	private BNRouteGuideManager() {
	}

	public static BNRouteGuideManager getInstance() {
		return instance;
	}

	/** The guide view for the last planned route; null when no route was planned. */
	public View onCreate(Activity activity, OnNavigationListener listener) {
		List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getPlannedRoute();
		if (route == null) return null;
		this.listener = listener;
		endNode = route.get(route.size() - 1);
		FrameLayout view = new FrameLayout(activity);
		guideText = new TextView(activity);
		guideText.setGravity(Gravity.CENTER);
		view.addView(guideText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		showEnd();
		return view;
	}

	/** Guiding runs while the guide is shown. */
	public void onResume() {
		// Unlike the SDK, no route is followed here: resuming only marks guiding and speaks one
		// start phrase.
		if (guideText == null) return;
		if (!guiding) {
			guiding = true;
			BNOuterTTSPlayerCallback tts = BaiduNaviManager.getInstance().getTtsPlayer();
			if (tts != null) tts.playTTSText("开始导航，前往" + endNode.getName(), 1);
		}
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		guiding = false;
		listener = null;
		guideText = null;
		layerItems.clear();
		layerShown = false;
	}

	/** Back during guiding ends the guide; the listener hears onNaviGuideEnd. */
	public void onBackPressed(boolean showQuitDialog) {
		// showQuitDialog is ignored: back ends guiding at once, where the SDK can first ask in a
		// dialog whether to quit.
		guiding = false;
		if (listener != null) listener.onNaviGuideEnd();
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public boolean isGuiding() {
		return guiding;
	}

	public void resetEndNodeInNavi(BNRoutePlanNode node) {
		if (node == null) return;
		endNode = node;
		showEnd();
	}

	public void setCustomizedLayerItems(List<CustomizedLayerItem> items) {
		layerItems.clear();
		if (items != null) layerItems.addAll(items);
	}

	public void showCustomizedLayer(boolean show) {
		// Only recorded; unlike the SDK, neither this nor setCustomizedLayerItems draws any icon
		// on the guide view.
		layerShown = show;
	}

	private void showEnd() {
		if (guideText != null) guideText.setText("正在导航前往 " + endNode.getName());
	}
}
