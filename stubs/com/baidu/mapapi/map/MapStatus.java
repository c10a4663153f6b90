// Stand-in for the Baidu map SDK's MapStatus: where the map looks (centre, zoom) and the centre's point on screen.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	public final LatLng target;
	public final float zoom;
	/** Screen point of target; null in a status made by Builder until the map applies it. */
	public final Point targetScreen;

	MapStatus(LatLng target, float zoom, Point targetScreen) {
		this.target = target;
		this.zoom = zoom;
		this.targetScreen = targetScreen;
	}

	@Override
	public String toString() {
		return "target: " + target + ", zoom: " + zoom + ", targetScreen: " + targetScreen;
	}

	/** Builds a status; what is not set keeps the map's current value when applied. */
	public static final class Builder {
		private LatLng target;
		private float zoom = Float.NaN;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, null);
		}
	}
}
