// Stand-in for the Baidu map SDK's MapView: a FrameLayout holding a BaiduMap (status and overlays in memory, no map drawing), its zoom controls and the shown info window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

	private final BaiduMap map;
	private boolean resumed = false;
	private boolean destroyed = false;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		map = new BaiduMap(this);
		ZoomControls zoom = new ZoomControls(context);
		addView(zoom, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		destroyed = true;
		map.clear();
	}

	public boolean isResumed() {
		return resumed;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	/** Centre of this view, or of the screen before the view is laid out. */
	Point centerPoint() {
		if (getWidth() > 0 && getHeight() > 0) return new Point(getWidth() / 2, getHeight() / 2);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return new Point(dm.widthPixels / 2, dm.heightPixels / 2);
	}

	void showInfoView(View v) {
		if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
		addView(v, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	void hideInfoView(View v) {
		removeView(v);
	}
}
