/*
 * Hosts the turn-by-turn guidance screen: the navigation SDK's route guide manager builds the view
 * in onCreate, and each lifecycle, back and configuration callback is passed on to that manager. A
 * route plan node arrives as a serializable extra under "routePlanNode". onResume schedules
 * message 1 on a handler bound to the main looper two seconds later. showRouteLayer draws a custom
 * icon at the stored node.
 */
package com.pelvano.park.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRouteGuideManager.CustomizedLayerItem;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.pelvano.park.R;
import com.pelvano.park.base.SuperBaseUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 诱导页面Activity
 *
 */
public class BNGuideActivity extends SuperBaseUI {
	private BNRoutePlanNode routePlanNode = null;
	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The handler is created before the SDK view so that it already exists when onResume posts
		// to it; initHandler creates it only once.
		initHandler();

		if (Build.VERSION.SDK_INT >= 11) {

		}
		// The SDK builds the guide view; if it returns null, no content view is set.
		View view = BNRouteGuideManager.getInstance().onCreate(this,
				new GuideNaviListener(this));

		if (view != null) {
			setContentView(view);
		}

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				routePlanNode = (BNRoutePlanNode) bundle
						.getSerializable("routePlanNode");
			}
		}
	}

	@Override
	protected void onResume() {
		// The SDK is resumed before super here, while onPause pauses it after super.
		BNRouteGuideManager.getInstance().onResume();
		super.onResume();
		if (handler != null) {
			// Message 1 reaches the handler 2000 ms after each resume, so a quick pause and resume
			// queues more than one message.
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		BNRouteGuideManager.getInstance().onPause();
	}

	@Override
	protected void onDestroy() {
		BNRouteGuideManager.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		BNRouteGuideManager.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back is passed to the SDK, then the activity finishes itself without calling super.
		BNRouteGuideManager.getInstance().onBackPressed(false);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 在诱导界面添加定制图标
	 */
	final void showRouteLayer() {
		// Builds one layer item at the node's coordinates and coordinate type, drawn with
		// guide_bg; with no node the item list is never set, but the custom layer is still
		// switched on.
		List<CustomizedLayerItem> items = new ArrayList<CustomizedLayerItem>();
		if (routePlanNode != null) {
			items.add(new CustomizedLayerItem(routePlanNode.getLongitude(),
					routePlanNode.getLatitude(), routePlanNode
							.getCoordinateType(), getResources().getDrawable(
							R.drawable.guide_bg),
					1));
			BNRouteGuideManager.getInstance().setCustomizedLayerItems(items);
		}
		BNRouteGuideManager.getInstance().showCustomizedLayer(true);
	}

	private void initHandler() {
		if (handler == null) {
			handler = new GuideHandler(this, getMainLooper());
		}
	}
}
