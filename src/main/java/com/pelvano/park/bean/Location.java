/*
 * Stores latitude, longitude and address text, filled from a Baidu BDLocation or left empty, and
 * derives a city name and a LatLng from them.
 */
package com.pelvano.park.bean;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class Location implements Serializable {

	public double lat;
	public double lon;
	public String addrStr;

	public Location(BDLocation bdl) {
		lat = bdl.getLatitude();
		lon = bdl.getLongitude();
		addrStr = bdl.getAddrStr();
	}

	public Location() {

	}

	public String getCityName() {
		String cityName = "";
		try {
			// Takes the text after the first 省 (from index 0 when there is none, since -1 + 1 = 0)
			// up to the last 市. A null address, or an address with no 市, throws, and the exception
			// leaves the empty string as the result.
			int first = addrStr.indexOf("省") + 1;
			int last = addrStr.lastIndexOf("市");
			cityName = addrStr.substring(first, last);
		} catch (Exception e) {

		}
		return cityName;
	}
	public LatLng getLatLng() {
		return new LatLng(lat, lon);
	}

}
