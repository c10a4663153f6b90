// Stand-in for the Baidu location SDK's LocationClient: reports the position set by the system properties park.location.lat / park.location.lng (default 22.5370, 114.0560, Futian, Shenzhen, beside the server stand-in's parks; address from park.location.province/city/citycode/district) to its listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	static final double DEFAULT_LAT = 22.5370;
	static final double DEFAULT_LNG = 114.0560;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;
	private boolean fixPending = false;

	private final Runnable deliverFix = new Runnable() {
		@Override
		public void run() {
			fixPending = false;
			if (!started) return;
			BDLocation location = currentFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) schedule(option.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) this.option = option;
	}

	/** Starts locating; the first fix follows on the main looper. */
	public void start() {
		if (started) return;
		started = true;
		schedule(0);
	}

	public void stop() {
		started = false;
		fixPending = false;
		mainHandler.removeCallbacks(deliverFix);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for a fix now; 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		// The SDK can also give 2 when no listener is registered and 6 when requests come too
		// close together; this stub only ever returns 0 or 1.
		if (!started) return 1;
		mainHandler.removeCallbacks(deliverFix);
		fixPending = false;
		schedule(0);
		return 0;
	}

	private void schedule(long delay) {
		if (fixPending) return;
		fixPending = true;
		mainHandler.postDelayed(deliverFix, delay);
	}

	private BDLocation currentFix() {
		BDLocation l = new BDLocation();
		l.setLatitude(property("park.location.lat", DEFAULT_LAT));
		l.setLongitude(property("park.location.lng", DEFAULT_LNG));
		// Radius and type depend only on openGps here, where the SDK takes them from the real fix;
		// coorType, locationMode and timeOut are never read, and no direction is set.
		l.setRadius(option.openGps ? 10f : 40f);
		l.setLocType(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
		l.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		if (option.needAddress) {
			l.setProvince(System.getProperty("park.location.province", "广东省"));
			l.setCity(System.getProperty("park.location.city", "深圳市"));
			l.setCityCode(System.getProperty("park.location.citycode", "340"));
			l.setDistrict(System.getProperty("park.location.district", "福田区"));
			l.setAddrStr(l.getProvince() + l.getCity() + l.getDistrict());
		}
		return l;
	}

	private static double property(String name, double def) {
		try {
			return Double.parseDouble(System.getProperty(name, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
