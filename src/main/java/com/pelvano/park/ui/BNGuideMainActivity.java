/*
 * Plans a route from the device's position to a destination read from the extras (latitude,
 * longitude, park_name) and hands it to the navigation SDK. onCreate registers a listener for all
 * events. If the SDK is already initialised it starts locating at once; otherwise it first
 * prepares an external-storage folder and then initialises the SDK. A getMyLocation event copies
 * the last fix into the start coordinates and calls startNaviEngine again, and a navigationStarted
 * event closes this screen. launchRouteNavi builds the start and end nodes and launches the
 * navigator, and onDestroy removes the listener.
 */
package com.pelvano.park.ui;

import android.os.Bundle;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNRoutePlanNode.CoordinateType;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.pelvano.park.R;
import com.pelvano.park.base.SuperBaseUI;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.helper.DialogHelper;
import com.pelvano.park.helper.LocationHelper;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划页面Activity 
 */
public class BNGuideMainActivity extends SuperBaseUI {
	/**
	 * Doubles default to 0.0; the start pair is set only from a location fix, and the destination
	 * pair only from the launching extras.
	 */
	double myLatitude, myLongitude, destLatitude, destLongitude;
	String startName, destName;
	BDLocation myLocation;
	LocationHelper locationHelper;
	DialogHelper progressHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// eventReceiver is a field initialised at construction, so it already exists here;
		// onDestroy unregisters it.
		EventDispatcher.getInstance().register(EventType.allEventFilter(), eventReceiver);
		locationHelper = LocationHelper.getInstance();
		myLocation = locationHelper.lastLocation;
		progressHelper = new DialogHelper(this);
		setContentView(R.layout.route_plan_main);
		Bundle bundle = getIntent().getExtras();
		destLatitude = bundle.getDouble("latitude");
		destLongitude = bundle.getDouble("longitude");
		destName = bundle.getString("park_name");

		// At this point the start is still 0.0, 0.0 and startName is null, since only a location
		// event sets them.
		Logger.debug("RoutePlanUI", myLatitude + ", " + myLongitude + " -> " + destLatitude + ", " + destLongitude + "; " + startName + " -> "
		        + destName);
		// If the SDK is already initialised, this posts the locate task right away and the init
		// branch below is skipped.
		initBaiduNavi();
		// The SDK is initialised only once, when the external storage folder is ready.
		if (!BaiduNaviManager.isNaviInited() && prepareSdcardDir()) {
			initNaviSdk();
		}
	}

	/**
	 * Exceptions in the location branch are logged and swallowed, so a failed update leaves the
	 * earlier start coordinates in place.
	 */
	protected void onHandlerReceiver(EventType eventType, EventExtra extra) {
		Logger.debug("RoutePlanUI", "route plan  onHandlerReceiver run");
		if (eventType == EventType.navigationStarted) {
			finish();
		} else if (eventType == EventType.getMyLocation) {
			Logger.debug("RoutePlanUI", "route plan 定位成功....");
			try {
				// Without a fix nothing changes here; the progress dialog is dismissed only once a
				// location exists.
				if (locationHelper.hasLocation()) {
					if (progressHelper != null) {
						progressHelper.dismissProgressDlg();
					}
					BDLocation location = locationHelper.lastLocation;
					myLatitude = location.getLatitude();
					myLongitude = location.getLongitude();
					startName = "";
					startNaviEngine();
				}
			} catch (Exception e) {
				Logger.error("RoutePlanUI", e);
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("RoutePlanUI", "onDestroy ");
		EventDispatcher.getInstance().unregister(eventReceiver);
	}

	private void initBaiduNavi() {
		// 已经初始化过，直接使用
		if (BaiduNaviManager.isNaviInited()) {
			startNaviEngine();
		}
	}

	/**
	 * Returns true when external storage is mounted and the cache folder exists or mkdir threw no
	 * exception. As a side effect it sets sdcardPath, which initNaviSdk reads, so it must run
	 * first; the && in onCreate keeps that order.
	 */
	private boolean prepareSdcardDir() {
		boolean hasSdcard = false;
		// 获取sdcard路径
		sdcardPath = this.getSdcardPath();
		if (sdcardPath != null) {
			File cacheFolder = new File(sdcardPath, "BNSDKSimpleDemo");
			if (!cacheFolder.exists()) {
				try {
					// 创建SDK所需要的文件夹
					cacheFolder.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
					return hasSdcard;
				}
			}
			hasSdcard = true;
		}

		return hasSdcard;
	}

	private String sdcardPath = null;

	private void initNaviSdk() {

		// Initialises the SDK under sdcardPath with the same folder name that prepareSdcardDir
		// creates; the result comes back through NaviInitCallback2.
		BaiduNaviManager.getInstance().init(this, sdcardPath, "BNSDKSimpleDemo", new NaviInitCallback2(this),
		        null);
	}

	/**
	 * 获取SDCard路径
	 */
	private String getSdcardPath() {
		String sdcardPath = null;
		// Only the mounted state counts; read-only or removed storage yields null, which makes
		// prepareSdcardDir return false.
		boolean sdcardExist = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdcardPath;
	}

	String lastName = null;

	final void launchRouteNavi(CoordinateType type) {
		BNRoutePlanNode sNode = null;
		BNRoutePlanNode eNode = null;
		// Only BD09LL uses the device position and the destination from the extras. GCJ02, WGS84
		// and BD09_MC build fixed start and end nodes from literal coordinates, and any other type
		// leaves both nodes null, so nothing is launched.
		switch (type) {
		case GCJ02: {
			sNode = new BNRoutePlanNode(116.30142, 40.05087, "百度大厦", null, type);
			eNode = new BNRoutePlanNode(116.39750, 39.90882, "北京天安门", null, type);
			break;
		}
		case WGS84: {
			sNode = new BNRoutePlanNode(116.300821, 40.050969, "百度大厦", null, type);
			eNode = new BNRoutePlanNode(116.397491, 39.908749, "北京天安门", null, type);
			break;
		}
		case BD09_MC: {
			sNode = new BNRoutePlanNode(12947471, 4846474, "百度大厦", null, type);
			eNode = new BNRoutePlanNode(12958160, 4825947, "北京天安门", null, type);
			break;
		}
		case BD09LL: {
			// Without a fix, the locate task is posted and the start falls back to myLocation, the
			// last location captured in onCreate.
			if (!locationHelper.hasLocation()) {
				startNaviEngine();
				myLatitude = myLocation.getLatitude();
				myLongitude = myLocation.getLongitude();
				startName = "";
			}
			// The node constructor takes longitude before latitude.
			sNode = new BNRoutePlanNode(myLongitude, myLatitude, "", null, type);
			eNode = new BNRoutePlanNode(destLongitude, destLatitude, destName, null, type);
			break;
		}
		default:
			;
		}

		if (sNode != null && eNode != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			// The list holds the start node first and the end node second; RoutePlanCallback also
			// receives the start node.
			BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new RoutePlanCallback(this, sNode));
		}
	}

	final void startNaviEngine() {
		Logger.debug("RoutePlanUI", "startBnm");
		// Locating is posted to the handler from AppContext.getMainHandler instead of running
		// inline, so it runs after the current callback returns.
		AppContext.getMainHandler().post(new LocateTask(this));
	}

	private BNOuterTTSPlayerCallback ttsCallback = new TtsPlayerCallback(this);
	DispatcherListener eventReceiver = new RoutePlanEventListener2(this);
}
