/*
 * Shows one parking lot on a Baidu map. initData reads latitude, longitude, park_name and a
 * serialized Parks from the intent extras. It then titles the screen with the name, centres the
 * map on those coordinates and adds a navigation marker for the park. MapHelper is created in
 * initData and follows the activity's onResume, onPause and onDestroy, each call guarded against
 * the helper being null.
 */
package com.pelvano.park.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.helper.MapHelper;

public class ParkingDetailMapUI extends BaseUI implements BaiduMap.OnMarkerClickListener {

	private MapHelper navigationHelper;

	@Override
	protected View onInitSuccessView() {
		return View.inflate(context, R.layout.ui_parking_detail_map, null);
	}

	@Override
	public void initData() {
		bottomText.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		state = 4;
		updateViewState(); // the map is looked up below, so the content view is built now
		navigationHelper = new MapHelper(this, this);
		navigationHelper.setReCalcRadius(250);
		navigationHelper.init();
		Bundle bundle = getIntent().getExtras();
		// getDouble returns 0.0 when the key is absent, so a missing latitude or longitude centres
		// the map at 0.
		latitude = bundle.getDouble("latitude");
		longitude = bundle.getDouble("longitude");
		parkName = bundle.getString("park_name");
		park = (Parks) bundle.getSerializable("park");
		titleText.setText(parkName);

		BDLocation parkLocation = new BDLocation();
		parkLocation.setLatitude(latitude);
		parkLocation.setLongitude(longitude);
		navigationHelper.moveTo(parkLocation);

		// The marker is built from the serialized Parks object, not from the latitude and
		// longitude read above.
		navigationHelper.addNavMarkerToMap(park);

	}

	double latitude;
	double longitude;
	String parkName;
	Parks park;

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the marker tap unconsumed by this listener.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before initData has created the helper.
		if (navigationHelper != null) {
			navigationHelper.onDestroy();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (navigationHelper != null) {
			navigationHelper.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (navigationHelper != null) {
			navigationHelper.onPause();
		}
	}

}
