// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status, overlays, info window and my-location data in memory (nothing is drawn); status changes are reported to the listener on the main looper.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_NONE = 3;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	private final MapView view;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	// Tian'anmen, Beijing: where a new map looks until told otherwise
	private LatLng target = new LatLng(39.915119, 116.403963);
	private float zoom = 12;
	private float maxZoom = 21;
	private float minZoom = 3;
	private int mapType = MAP_TYPE_NORMAL;

	private boolean myLocationEnabled = false;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private InfoWindow infoWindow;

	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMyLocationClickListener myLocationClickListener;

	/** Status before the first of the changes not yet reported; null when none is pending. */
	private MapStatus pendingStart;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom, view.centerPoint());
	}

	public void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	/**
	 * Applies the change at once; the listener hears start/change/finish later on the main
	 * looper, several quick changes being heard as one move.
	 */
	private void apply(MapStatusUpdate update) {
		if (update == null) return;
		MapStatus before = getMapStatus();
		if (update.change.target != null) target = update.change.target;
		if (!Float.isNaN(update.change.zoom)) zoom = clamp(update.change.zoom);
		if (pendingStart != null) return;
		pendingStart = before;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MapStatus start = pendingStart;
				pendingStart = null;
				MapStatus now = getMapStatus();
				OnMapStatusChangeListener l = statusChangeListener;
				if (l != null) {
					l.onMapStatusChangeStart(start);
					l.onMapStatusChange(now);
					l.onMapStatusChangeFinish(now);
				}
			}
		});
	}

	private float clamp(float z) {
		return Math.max(minZoom, Math.min(maxZoom, z));
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		zoom = clamp(zoom);
	}

	public Projection getProjection() {
		return new Projection(target, zoom, view.centerPoint());
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** The markers now on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay o : overlays) {
			if (o instanceof Marker) markers.add((Marker) o);
		}
		return markers;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.showInfoView(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) view.hideInfoView(infoWindow.view);
		infoWindow = null;
	}

	/** The info window now shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public MyLocationConfiguration getLocationConfigeration() {
		return myLocationConfiguration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
		myLocationClickListener = listener;
	}

	/** A tap on a marker of this map, as the user's finger would give it. */
	public boolean clickMarker(Marker marker) {
		return overlays.contains(marker) && markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** A tap on an empty spot of the map. */
	public void clickMap(LatLng point) {
		if (mapClickListener != null) mapClickListener.onMapClick(point);
	}

	/** A tap on the my-location icon. */
	public boolean clickMyLocation() {
		return myLocationEnabled && myLocationClickListener != null && myLocationClickListener.onMyLocationClick();
	}
}
