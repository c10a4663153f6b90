/*
 * Shows the navigation SDK's guidance view and passes lifecycle, back and configuration callbacks
 * on to its route guide manager. Callers get the launch intent from getStartActIntent, which
 * stores a route plan node that onCreate reads back under the same key. Each onResume queues
 * message 1 on a NaviHandler five seconds later. addRouteLayer puts a custom icon at the stored
 * node.
 */
package com.pelvano.park.ui;

import android.content.Context;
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

public class BNavigatorUI extends SuperBaseUI {

	/**
	 * getStartActIntent and onCreate share this key; changing it in only one of them leaves
	 * routePlanNode null.
	 */
	private static String ROUTE_PLAN_NODE_KEY = "ROUTE_PLAN_NODE";

	public static Intent getStartActIntent(Context context, BNRoutePlanNode node) {

		Intent intent = new Intent(context, BNavigatorUI.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ROUTE_PLAN_NODE_KEY, node);
		intent.putExtras(bundle);
		return intent;
	}

	BNRoutePlanNode routePlanNode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= 11) {
		}
		// If the SDK returns no view, no content view is set.
		View view = BNRouteGuideManager.getInstance().onCreate(this, new NaviGuideListener(this));

		if (view != null) {
			setContentView(view);
		}

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				routePlanNode = (BNRoutePlanNode) bundle.getSerializable(ROUTE_PLAN_NODE_KEY);
			}
		}
	}

	@Override
	protected void onResume() {
		BNRouteGuideManager.getInstance().onResume();
		super.onResume();
		// The handler field is set at construction, so it is never null here; every resume adds
		// another delayed message.
		handler.sendEmptyMessageDelayed(1, 5000);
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
		// Back goes only to the SDK; neither super nor finish is called here.
		BNRouteGuideManager.getInstance().onBackPressed(false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	final void addRouteLayer() {
		List<CustomizedLayerItem> items = new ArrayList<CustomizedLayerItem>();
		// With no node no items are set, but the custom layer is still turned on.
		if (routePlanNode != null) {
			items.add(new CustomizedLayerItem(routePlanNode.getLongitude(),
			        routePlanNode.getLatitude(), routePlanNode.getCoordinateType(), getResources()
			                .getDrawable(R.drawable.guide_bg), 1));
			BNRouteGuideManager.getInstance().setCustomizedLayerItems(items);
		}
		BNRouteGuideManager.getInstance().showCustomizedLayer(true);
	}

	Handler handler = new NaviHandler(this);
}
