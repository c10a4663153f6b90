/*
 * Runs a route plan from the device's current position to a destination passed in the launch
 * intent (see getStartActIntent). onCreate registers an event listener, reads the destination
 * extras and starts the Baidu navigation SDK only when external storage is mounted and its working
 * folder exists. The route cannot be planned until a getMyLocation event brings a location fix:
 * handleEvent then copies the fix into myLat/myLng and posts StartNavigationTask. A
 * navigationStarted event finishes the activity, and onDestroy unregisters the listener.
 */
package com.pelvano.park.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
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

public class RoutePlanUI extends SuperBaseUI {

    /**
     * Start coordinates, written only in handleEvent from a location fix; they stay 0 until then.
     */
    double myLng;
    double myLat;
    /**
     * Destination coordinates from the launch intent; each defaults to 0 when its extra is
     * missing.
     */
    double endLat;
    double endLng;

    String myAddress;
    String endAddress;

    // SD 卡根目录
    private String sdkDirPath = null;
    //用来定位的
    LocationHelper locationHelper;
    //   用来框住用户的,不让用户点其他地方
    DialogHelper progressHelper;
    // 事件监听器
    DispatcherListener eventListener = new RoutePlanEventListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is registered before the layout is set, so events that arrive from here on
        // reach handleEvent.
        Logger.debug("RoutePlanUI", "onCreate");
        super.onCreate(savedInstanceState);
        //注册监听器后,要等定位出来才会有回调
        EventDispatcher.getInstance().register(EventType.allEventFilter(),
                eventListener);
        //定位
        locationHelper = LocationHelper.getInstance();
        //告诉用户正在等待,请勿操作
        progressHelper = new DialogHelper(this);

        this.setContentView(R.layout.activity_routeplan_ui);

        // These extra keys must stay identical to the ones written in getStartActIntent, or the
        // destination silently becomes 0,0 with a null address.
        Intent i = getIntent();
        endLat = i.getDoubleExtra("lat end", 0);
        endLng = i.getDoubleExtra("lon end", 0);
        endAddress = i.getStringExtra("addr name end");
        // At this point no fix has arrived, so the start side of this log always shows 0.0, 0.0
        // and a null address.
        Logger.debug("RoutePlanUI", myLat + ", " + myLng + " -> " + endLat + ", "
                + endLng + "; " + myAddress + " -> " + endAddress);

        if (prepareNaviDir()) {//SD 卡已挂载
            initNavi();
        }
    }

    protected void handleEvent(EventType et, EventExtra e) {
        Logger.debug("RoutePlanUI", "route plan  onHandlerReceiver run");
        // 这里要等导航开始才关闭
        if (et == EventType.navigationStarted) {
            // 关闭activity
            closeActivity();
        } else if (et == EventType.getMyLocation) {//如果是定位出来的结果
            Logger.debug("RoutePlanUI", "route plan 定位成功....");
            try {
                // A getMyLocation event without a usable fix does nothing here: the progress
                // dialog stays up and navigation is not started.
                if (locationHelper.hasLocation()) {
                    //关闭dialog 不让用户再点
                    if (progressHelper != null)
                        progressHelper.dismissProgressDlg();
                    BDLocation loc = locationHelper.lastLocation;
                    myLat = loc.getLatitude();
                    myLng = loc.getLongitude();
                    // The start node is given an empty address rather than null, because calcRoute
                    // passes myAddress straight into BNRoutePlanNode.
                    myAddress = "";

                    startBaiduNavi();
                }
            } catch (Exception ex) {
                Logger.error("RoutePlanUI", ex);
                ex.printStackTrace();
                closeActivity();
            }
        }

    }

    final void closeActivity(){
        finish();
    }

    /**
     * Returns true when storage is mounted and the "BNSDKSimpleDemo" folder already exists or
     * mkdir did not throw. It returns false when storage is unmounted or mkdir throws. On success
     * it also sets sdkDirPath, which initNavi needs.
     */
    private boolean prepareNaviDir() {
        boolean initSuccess = false;
        String sdcardPath = getExternalStoragePath();
        if (null != sdcardPath) {// mounted
            sdkDirPath = sdcardPath;
            // 插着sd卡
            File f = new File(sdkDirPath, "BNSDKSimpleDemo");
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return initSuccess;
                }
            }
            initSuccess = true;
            return initSuccess;
        } else {
            return initSuccess;
        }

    }

    /**
     * Yields the external storage root only when the state matches MEDIA_MOUNTED
     * (case-insensitive); any other state, such as read-only or removed, gives null.
     */
    private String getExternalStoragePath() {
        String state = Environment.getExternalStorageState();
        return state.equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory().toString() : null;
    }

    /**
     * Must run after prepareNaviDir has set sdkDirPath. The folder name passed here is the one
     * that method creates. ttsCallback is a field initializer, so it is already set when onCreate
     * reaches this call.
     */
    private void initNavi() {
         BaiduNaviManager.getInstance().init(this,
                sdkDirPath, "BNSDKSimpleDemo", new NaviInitCallback(this),ttsCallback);
    }

    // 导航
    private BNOuterTTSPlayerCallback ttsCallback = new TtsPlayerCallback(this);

    /**
     * Posting to the main handler puts the navigation start on the UI thread, whichever thread
     * delivered the location event.
     */
    final void startBaiduNavi() {
        Logger.debug("RoutePlanUI", "startBnm");
        AppContext.getMainHandler().post(new StartNavigationTask(this));
    }

    /**
     * Builds a two-node list: start at the current fix, then the destination. BNRoutePlanNode
     * takes longitude before latitude. Both nodes share the coordinate type the caller chooses,
     * and the end node is also handed to the result listener.
     */
    final void calcRoute(BNRoutePlanNode.CoordinateType coType) {
        Logger.debug("RoutePlanUI", "startCalcRoute");

        BNRoutePlanNode sNode = new BNRoutePlanNode(myLng, myLat,
                myAddress, null, coType);

        BNRoutePlanNode nd = new BNRoutePlanNode(endLng, endLat, endAddress, null, coType);

        ArrayList<BNRoutePlanNode> nodes = new ArrayList<BNRoutePlanNode>(2);
        nodes.add(sNode);
        nodes.add(nd);

        BaiduNaviManager.getInstance().launchNavigator(this,
                nodes,
                1,
                true,
                new RoutePlanResultListener(this,nd));
    }

    /**
     * Creates the intent that starts this screen; the extra keys are the ones onCreate reads back.
     */
    public static Intent getStartActIntent(Context c, double lat, double lon, String addressName) {
        Intent i = new Intent(c, RoutePlanUI.class);
        i.putExtra("lat end", lat);
        i.putExtra("lon end", lon);
        i.putExtra("addr name end", addressName);
        return i;
    }

    /**
     * The lifecycle overrides below only log and call through to the superclass.
     */
    @Override
    protected void onStart() {
        Logger.debug("RoutePlanUI", "onStart ");
        super.onStart();
    }

    @Override
    public void onPause() {
        Logger.debug("RoutePlanUI", "onPause ");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.debug("RoutePlanUI", "onResume ");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Logger.debug("RoutePlanUI", "onStop ");
        super.onStop();
    }

    /**
     * Unregistering here pairs with the register call in onCreate, so the dispatcher no longer
     * calls into a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("RoutePlanUI", "onDestroy ");
        EventDispatcher.getInstance().unregister(eventListener);
    }

}
