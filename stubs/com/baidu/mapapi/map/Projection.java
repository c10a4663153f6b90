// Stand-in for the Baidu map SDK's Projection: screen point <-> LatLng, Web Mercator around the map's centre (256-pixel world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Plain Web Mercator with no rotation or tilt; the SDK projects through Baidu's own BD09
 * coordinates, so points can differ.
 */
public final class Projection {

	private final LatLng center;
	private final float zoom;
	private final Point centerPoint;

	Projection(LatLng center, float zoom, Point centerPoint) {
		this.center = center;
		this.zoom = zoom;
		this.centerPoint = centerPoint;
	}

	public LatLng fromScreenLocation(Point p) {
		double size = worldSize();
		double x = worldX(center.longitude, size) + (p.x - centerPoint.x);
		double y = worldY(center.latitude, size) + (p.y - centerPoint.y);
		double lng = x / size * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
		return new LatLng(lat, lng);
	}

	public Point toScreenLocation(LatLng latLng) {
		double size = worldSize();
		double dx = worldX(latLng.longitude, size) - worldX(center.longitude, size);
		double dy = worldY(latLng.latitude, size) - worldY(center.latitude, size);
		return new Point((int) Math.round(centerPoint.x + dx), (int) Math.round(centerPoint.y + dy));
	}

	private double worldSize() {
		return 256.0 * Math.pow(2, zoom);
	}

	private static double worldX(double lng, double size) {
		return (lng + 180.0) / 360.0 * size;
	}

	private static double worldY(double lat, double size) {
		double r = Math.toRadians(lat);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * size;
	}
}
