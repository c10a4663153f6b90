/*
 * Drives the park-finding map screen. It binds to the map view in the activity, sets up the user's
 * location layer, zoom and listeners, draws park markers with their free-space counts, and runs
 * keyword searches. One of the two init methods must run before anything else touches mapView or
 * baiduMap. init() centers on the last location fix, and init(Parks) centers on a given park; each
 * registers its own status and my-location listeners. The listener classes in this package read
 * and write its package-private fields, notably searchCenter, reCalcRadius, centerTimer and
 * parkMarkers, while onResume, onPause and onDestroy forward activity lifecycle calls to the map
 * view and orientation sensor.
 */
package com.pelvano.park.helper;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.pelvano.park.R;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 车位热点与本人位置图层

@SuppressWarnings("deprecation")
public class MapHelper {

    /**
     * Log tag that the listener classes also use through helper.tag.
     */
    final String tag = getClass().getSimpleName();

    /**
     * Shared location source; its lastLocation is null until a fix exists, which init() checks
     * directly and onEvent checks through hasLocation().
     */
    public LocationHelper locationProvider = LocationHelper.getInstance(); // 获取定位信息

    /**
     * mapView and baiduMap stay null until init runs; onDestroy sets mapView back to null.
     */
    MapView mapView;
    BaiduMap baiduMap;
    /**
     * Current zoom; zoomIn and zoomOut step it by 0.5 and applyZoom sends it to the map. After
     * init the map limits zoom to 8.3–20, and zoomIn and zoomOut keep this field inside it.
     */
    float zoomLevel = 15; // 正常缩放级别
    Activity activity;

    RoutePlanSearch routePlanSearch;
    PoiSearch mPoiSearch;

    int lastDirection = -91;// 定位图标方向
    OrientationSensor orientationSensor; // 朝向传感器更新
    int lastOrientation = -91;

    /**
     * Park to marker, used by topMarker to restyle markers; clearMarkers empties it together with
     * the overlays. Lookups go through Parks' equals and hashCode.
     */
    HashMap<Parks, Marker> parkMarkers = new HashMap<Parks, Marker>();

    LatLng pendingCenter = null;

    /**
     * Given to the map in init; markers from addParkMarker carry their park in extraInfo under the
     * key "park".
     */
    private OnMarkerClickListener markerClickListener;

    // 地图中心现在和开始拖动变化的距离， 只有移动到这个距离之外, 才重新请求服务器
    int reCalcRadius = 250;
    /**
     * Reference point for reload decisions: init sets it to the starting center, and the status
     * listeners replace it after each move past reCalcRadius; MapCenterTimer logs it.
     */
    public LatLng searchCenter;

    /**
     * Holds the last non-empty list from onSearchedParks; a null or empty result leaves it as it
     * was.
     */
    List<Parks> parkList = new ArrayList<Parks>();
    /**
     * Built with the instance, so both exist before init registers them with the sensor and the
     * map.
     */
    OrientationListener orientationListener = new OrientationChangeHandler(this);
    BaiduMap.OnMapClickListener mapClickListener = new MapClickListener(this);

    /**
     * 1000 ms in total with a 1000 ms tick; the status listeners restart it, and MapCenterTimer
     * logs searchCenter when it ends.
     */
    CountDownTimer centerTimer = new MapCenterTimer(this, 1000, 1000);

    boolean searching = false;

    /**
     * Only stores its arguments; all map work waits for init.
     */
    public MapHelper(Activity activity, OnMarkerClickListener markerClickListener) {

        this.activity = activity;
        this.markerClickListener = markerClickListener;
    }

    /**
     * The status listeners read this at each finished move, so a new value applies from the next
     * pan.
     */
    public void setReCalcRadius(int reCalcRadius){
        this.reCalcRadius = reCalcRadius;
    }

    /**
     * The log shows searchCenter, which this method leaves unchanged; a non-null point removes all
     * park markers and animates the map there, and null does nothing.
     */
    public void setLocIcon(LatLng locIcon) {

        Logger.d(tag, String.format("search center changed: %s",
                this.searchCenter == null ? "null" : searchCenter.toString()));

        if (locIcon != null) {
            clearMarkers();
            moveTo(locIcon.latitude,
                    locIcon.longitude);
        }
    }

    /**
     * Starts an asynchronous POI search in the given city, first page only. Each call destroys the
     * previous PoiSearch and hands a new PoiResultListener a fresh list, so hits from separate
     * searches are never merged. Results come back as a map_handler event, not through this
     * method.
     */
    public void onSearchedInBaidu(String keyword,Double latitude,Double longitude,String city){
        // Only the exact empty string skips the search.
        if (!"".equals(keyword)) {
            final List<Parks> searchParks = new ArrayList<Parks>();
            if (mPoiSearch != null) mPoiSearch.destroy();
            mPoiSearch = PoiSearch.newInstance();
            OnGetPoiSearchResultListener poiListener = new PoiResultListener(this,searchParks);
              Logger.d("keyword\uff1a\uff1a"+keyword);
            mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
            mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city(city).keyword(keyword).pageNum(1));
        }
    }

    public void onSearchedParks(List<Parks> list){

        // Runs before the null check, so an empty result still wipes the previous markers.
        clearMarkers();//清除地图上所有的图标

        // For a non-empty list, parkList is replaced wholesale and one marker is added per park,
        // in list order.
        if(list!=null&&list.size()>0) {
            parkList.clear();
            parkList.addAll(list);

            for (int i = 0; i < parkList.size(); i++) {
                addParkMarker(parkList.get(i));
                Logger.d("BaseLogicActivity", parkList.size() + "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
            }

        }else{
            Logger.d("MapHelper", parkList.size() + "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
            ToastUtil.getToastUtilInstance().show(activity, "附近没有搜到停车场");
        }
    }


    /**
     * Acts only on getMyLocation; other event types, and extra, are ignored.
     */
    public void onEvent(EventType type, EventExtra extra) {

        if (type == EventType.getMyLocation) {
            if (locationProvider.hasLocation()) {
                moveTo(locationProvider.lastLocation);
            } else {
                ToastUtil.getToastUtilInstance().show(activity, "当前无法定位您的位置");
            }
        }
    }

    /**
     * orientationSensor and mapView are set up in init, so onPause and onResume must not run
     * before it or after onDestroy.
     */
    public void onPause() {
        mapView.onPause();
        orientationSensor.stop();
    }

    public void onResume() {
        mapView.onResume();
        orientationSensor.start();
    }

    /**
     * Needs init to have run, since routePlanSearch is only created there; mapView is null
     * afterwards.
     */
    public void onDestroy() {
        locationProvider.stop();
        baiduMap.setMyLocationEnabled(false);
        routePlanSearch.destroy();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        mapView.onDestroy();
        mapView = null;
    }

    public void zoomIn() {
        // Steps from the stored value, which pinch gestures do not update; with the cap, 19.8
        // gives 20 rather than 20.3.
        this.zoomLevel = Math.min(this.zoomLevel + 0.5f, 20);
        applyZoom(zoomLevel);
    }

    public void zoomOut() {
        // The floor matches the map minimum set in init; for example, 8.5 becomes 8.3.
        this.zoomLevel = Math.max(this.zoomLevel - 0.5f, 8.3f);
        applyZoom(zoomLevel);
    }

    /**
     * Uses setMapStatus, so the change is immediate rather than animated; the parameter shadows
     * the field.
     */
    void applyZoom(float zoomLevel) {
        baiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(zoomLevel).build()));
    }

   /**
    * Requires the activity's layout to already contain R.id.bdmap, because the map view is looked
    * up from it; onResume, onPause and the status listeners depend on what this sets up.
    */
   public void init() {
        mapView = (MapView) activity.findViewById(R.id.bdmap);
        baiduMap =  mapView.getMap();


        baiduMap.setOnMapClickListener(mapClickListener);
        routePlanSearch = RoutePlanSearch.newInstance();
        // Sets the starting zoom before the range limit below; the default 15 already lies inside
        // that range.
        applyZoom(zoomLevel);

           baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 普通地图

           baiduMap.getUiSettings().setCompassEnabled(true);

           baiduMap.setOnMarkerClickListener(markerClickListener);

           // The boolean turns on the heading arrow only if the device supports orientation; null
           // keeps the SDK's default icon.
           baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                   LocationMode.NORMAL, OrientationSensor
                   .isSupportOrientation(activity), null));

           baiduMap.setMyLocationEnabled(true);
           hideZoomControls();

           LatLng initLatLng = null;
           // Starts from the last known fix if there is one, otherwise from the fixed default
           // point below.
           if (locationProvider.lastLocation != null)  initLatLng = new LatLng(locationProvider.lastLocation.getLatitude(), locationProvider.lastLocation.getLongitude());

           if( initLatLng == null) {
               initLatLng = new LatLng(22.51755, 113.93043); // 无定位时的默认中心
           }

           // The first finished map move is measured against this point.
           searchCenter = initLatLng;
           baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(initLatLng).build()));

           baiduMap.setMaxAndMinZoomLevel(20, 8.3f);

           Logger.d(tag, "get parks after init user location history");

           // With a fix, this draws the location dot and animates there; with none, moveTo ignores
           // the null and the map stays on the starting center.
           moveTo(locationProvider.lastLocation);

           baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));

           baiduMap.
             setOnMyLocationClickListener(new MyLocationClickListener(this));

           // The sensor is created only here, so onResume and onPause rely on init having run
           // first.
           orientationSensor = new OrientationSensor(activity
           .getApplicationContext());

           orientationSensor.setOnOrientationListener(orientationListener);
    }

    /**
     * Same setup as init(), but aimed at the given park, and it registers ParkSearchStatusListener
     * and NavMyLocationClickListener instead.
     */
    public void init(Parks park) {
        mapView = (MapView) activity.findViewById(R.id.bdmap);
        baiduMap =  mapView.getMap();

        baiduMap.setOnMapClickListener(mapClickListener);
        routePlanSearch = RoutePlanSearch.newInstance();
        applyZoom(zoomLevel);

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 普通地图

        baiduMap.getUiSettings().setCompassEnabled(true);

        baiduMap.setOnMarkerClickListener(markerClickListener);

        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                LocationMode.NORMAL, OrientationSensor
                .isSupportOrientation(activity), null));

        baiduMap.setMyLocationEnabled(true);
        hideZoomControls();

        LatLng initLatLng = null;
        // The park becomes the starting center only when a location fix exists; otherwise the
        // default point is used, though moveTo below still animates to the park.
        if (locationProvider.lastLocation != null)  initLatLng = new LatLng(park.latitude,park.longitude);

        if( initLatLng == null) {
            initLatLng = new LatLng(22.51755, 113.93043); // 无定位时的默认中心
        }

        searchCenter = initLatLng;
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(initLatLng).build()));

        baiduMap.setMaxAndMinZoomLevel(20, 8.3f);

        Logger.d(tag, "get parks after init user location history");

        Logger.d("park.latitude========"+park.latitude);
        Logger.d("park.longitude========"+park.longitude);

        // Pans to the park without setting location data, unlike the moveTo(BDLocation) call in
        // init().
        moveTo(park.latitude,park.longitude);

        baiduMap.setOnMapStatusChangeListener(new ParkSearchStatusListener(this));

        baiduMap.
                setOnMyLocationClickListener(new NavMyLocationClickListener(this));

        orientationSensor = new OrientationSensor(activity
                .getApplicationContext());

        orientationSensor.setOnOrientationListener(orientationListener);
    }

    // 清除用户之外的图标
   void clearMarkers() {
       // Can be called before init: a null map is skipped, and any exception is swallowed, so
       // callers never see a failure.
       try{
           if (baiduMap != null) baiduMap.clear();

           if (parkMarkers  != null) {
               parkMarkers.clear();
           }
       } catch (Exception ex){

       }

    }

    /**
     * Jumps without animation and ignores null; baiduMap must already exist.
     */
    public void setMapCenter(LatLng ll) {
        if (ll != null)
        baiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(ll).build()));
    }

    /**
     * Resets every marker to the normal style at z-index 1. Then, if parkk has a marker, it gives
     * that marker the highlighted style at z-index 9 so it draws above the others; a park without
     * a marker leaves all of them in the normal style.
     */
    public  void topMarker(Parks parkk) {

        for (Map.Entry<Parks, Marker> entry : parkMarkers
                .entrySet()) {
            // A fresh view is inflated for each marker and rendered to a bitmap, so each icon
            // shows its own count.
            TextView btnwidget = (TextView) View
                    .inflate(activity, R.layout.text_in_marker, null);
            // Negative counts show as 0, and 0 picks the no-space background; for example, -3
            // shows 0 on the rating background.
            int spcnum = entry.getKey().left_space;
            if (spcnum < 0) {
                spcnum = 0;
            }
            btnwidget.setText(String.valueOf(spcnum));
            btnwidget.setTextColor(AppContext.getContext().getResources().getColor(R.color.whitegray_color));
            if(spcnum<=0) {
                btnwidget.setBackgroundResource(R.drawable.parks_markerrr_text_ico_rating);
            } else {
                btnwidget.setBackgroundResource(R.drawable.parks_markerrr_ico);
            }
            int padding =AppContext.dip2px(activity, 2);
            btnwidget.setPadding(0, AppContext.dip2px(activity,8),
                    padding, 0);

            BitmapDescriptor mapMarker = BitmapDescriptorFactory
                    .fromBitmap(AppContext.getViewBitmap(btnwidget));

            // 将列表中的各个标注图标设置为原来的样式，即不醒目的那种
            entry.getValue().setIcon(mapMarker);
            entry.getValue().setZIndex(1);
        }

        // 选中的停车场使用醒目的图标并置于最上层
        if (parkMarkers.get(parkk)!=null) {
            TextView btnwidget = (TextView) View
                    .inflate(activity, R.layout.text_in_marker, null);
            int spcnum = parkk.left_space;
            if (spcnum < 0) {
                spcnum = 0;
            }
            btnwidget.setText(String.valueOf(spcnum));
            btnwidget.setTextColor(AppContext.getContext().getResources().getColor(R.color.whitegray_color));
            if(spcnum<=0) {
                // The highlighted backgrounds differ from the normal ones, and the 20 dp top
                // padding below replaces 8 dp.
                btnwidget.setBackgroundResource(R.drawable.parks_markerrr_text_ico);
            } else {
                btnwidget.setBackgroundResource(R.drawable.text_in_marker_ico);
            }
            int padding =AppContext.dip2px(activity, 2);
            btnwidget.setPadding(0, AppContext.dip2px(activity, 20),
                    padding, 0);

            BitmapDescriptor mapMarker = BitmapDescriptorFactory
                    .fromBitmap(AppContext.getViewBitmap(btnwidget));

            // The lookup finds the marker through Parks equality, so parkk only needs to equal the
            // stored key.
            parkMarkers.get(parkk).setIcon(mapMarker);
            parkMarkers.get(parkk).setZIndex(9);

        }
    }


    /**
     * Converts the middle pixel of the whole display, not of the map view, to map coordinates; for
     * example, a 1080x1920 display gives (540, 960). This matches the map's middle only when the
     * view spans the display.
     */
    LatLng getScreenCenter() {

        int x = activity.getResources().getDisplayMetrics().widthPixels / 2;
        int y = activity.getResources().getDisplayMetrics().heightPixels / 2;
        Point p = new Point(x, y);
        LatLng ll = baiduMap.getProjection().fromScreenLocation(p);
        Logger.d(tag, "getScreenCenterLatLon, " + p.toString() + ", " + ll.toString());
        return ll;

    }


    /**
     * Hides the first ZoomControls child of the map view; it needs mapView set and expects such a
     * child to be present.
     */
    void hideZoomControls() {

        int childcount = mapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < childcount; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }

        zoom.setVisibility(View.GONE);

    }

    public void setLatAndLon(){
    }
    /**
     * Animates only the center, keeping the current zoom; before init it does nothing.
     */
    public void moveTo(double lat, double lon) {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(lat,
                lon));
        if (baiduMap != null)
            baiduMap.animateMapStatus(msu);
    }

    /**
     * Feeds the fix's accuracy radius, heading and position to the location layer, then pans
     * there; a null fix changes nothing.
     */
    public void moveTo(BDLocation bdLocation) {
        if(bdLocation != null){
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius()).

                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            direction(bdLocation.getDirection())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();


            baiduMap.setMyLocationData(locData);

            moveTo(bdLocation.getLatitude(),bdLocation.getLongitude());

        }

    }


    /**
     * Rebuilds the location data from lastLocation with the new heading, keeping its position and
     * radius; lastLocation must be non-null.
     */
    void updateDirection(float direction) {
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(locationProvider.lastLocation.getRadius()).

                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        direction(direction)
                .latitude(locationProvider.lastLocation.getLatitude())
                .longitude(locationProvider.lastLocation.getLongitude()).build();


        baiduMap.setMyLocationData(locData);
    }




    /**
     * Shows the park's name, address, free-space count and a navigation button as an info window
     * at the park; the window stays until a map or POI tap hides it through MapClickListener.
     */
    public void addNavMarkerToMap(Parks park){

        LatLng llA = new LatLng(park.latitude, park.longitude);

        View detailsUI = View.inflate(activity,
                R.layout.browse_park_nav_marker, null);

        TextView parkAddress = (TextView) detailsUI
                .findViewById(R.id.detail_parkAddress);
        TextView parkName = (TextView) detailsUI
                .findViewById(R.id.nav_park_name);
        LinearLayout park_detail = (LinearLayout) detailsUI
                .findViewById(R.id.park_detail);
        Button toParkNav = (Button) detailsUI
                .findViewById(R.id.to_park_nav_btn);

        // Tapping the button opens navigation to this park through ParkNavClickListener.
        toParkNav.setOnClickListener(new ParkNavClickListener(this,park)
        );

        parkAddress.setText(park.address);
        parkName.setText(park.name);
        TextView btnwidget = (TextView) detailsUI
                .findViewById(R.id.tv);
        // Same clamp as the markers use: negative counts show as 0.
        int spcnum = park.left_space;
        if (spcnum < 0) {
            spcnum = 0;
        }
        btnwidget.setText(String.valueOf(spcnum));
        btnwidget.setTextColor(AppContext.getContext().getResources().getColor(R.color.whitegray_color));
        if(spcnum<=0){
            btnwidget.setBackgroundResource(R.drawable.parks_markerrr_text_ico_rating);
        }else{
            btnwidget.setBackgroundResource(R.drawable.parks_markerrr_ico);
        }
        int padding = AppContext.dip2px(activity, 2);
        btnwidget.setPadding(0, AppContext.dip2px(activity, 10), padding,
                0);
        BitmapDescriptor tvbd = BitmapDescriptorFactory
                .fromBitmap(AppContext.getViewBitmap(detailsUI));

        // 创建bundle同时传入停车场，用于点击的时候获取该停车场
        Bundle parkbundle = new Bundle();

        parkbundle.putSerializable("park", park);
        MarkerOptions tvop = new MarkerOptions().position(llA)


                .icon(tvbd).extraInfo(parkbundle);


        LatLng ll = new LatLng(park.latitude, park.longitude);
        // -47 is the window's vertical offset from the park position.
        InfoWindow mInfoWindow = new InfoWindow(detailsUI, ll, -47);
        baiduMap.showInfoWindow(mInfoWindow);
    }


    // 将查找到的停车场放到可见范围内
    void addParkMarker(Parks park){

            // Each marker is the count text view rendered to a bitmap, with the park stored for
            // click handling.
            LatLng llA = new LatLng(park.latitude, park.longitude);

            TextView btnwidget = (TextView) View
                    .inflate(activity, R.layout.text_in_marker, null);
            int spcnum = park.left_space;

            if (spcnum < 0) {
                spcnum = 0;
            }
            btnwidget.setText(String.valueOf(spcnum));

            btnwidget.setTextColor(AppContext.getContext().getResources().getColor(R.color.whitegray_color));

            if(spcnum<=0){
                btnwidget.setBackgroundResource(R.drawable.parks_markerrr_text_ico_rating);
            }else{
                btnwidget.setBackgroundResource(R.drawable.parks_markerrr_ico);
            }
            int padding = AppContext.dip2px(activity, 2);
            btnwidget.setPadding(0, AppContext.dip2px(activity, 10), padding,
                    0);
            BitmapDescriptor tvbd = BitmapDescriptorFactory
                    .fromBitmap(AppContext.getViewBitmap(btnwidget));

            // 创建bundle同时传入停车场，用于点击的时候获取该停车场
            Bundle parkbundle = new Bundle();

            parkbundle.putSerializable("park", park);

            MarkerOptions tvop = new MarkerOptions().position(llA)


                    .icon(tvbd).extraInfo(parkbundle);

            final Marker tvMarker = (Marker) baiduMap.addOverlay(tvop);

            // A park equal to an existing key replaces that entry, while the older marker stays on
            // the map until clearMarkers.
            parkMarkers.put(park, tvMarker);
    }

}
