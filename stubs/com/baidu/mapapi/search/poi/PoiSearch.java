// Stand-in for the Baidu map SDK's PoiSearch: a keyword search in the places of places.json beside this class,
// answered on the main looper with the places of the city whose name or address holds the keyword, or "not found".
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	/** The places of places.json, read once. */
	private static final List<PoiInfo> PLACES = places();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed = false;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** false when the search cannot be sent (no keyword or city, or destroyed). */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (destroyed || option == null || option.keyword == null || option.city == null) return false;
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo place : PLACES)
			if (cityName(place.city).equals(cityName(option.city))
					&& (place.name.contains(option.keyword) || place.address.contains(option.keyword)))
				found.add(place);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				OnGetPoiSearchResultListener l = listener;
				if (l != null && !destroyed) l.onGetPoiResult(found.isEmpty()
						? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
						: new PoiResult(SearchResult.ERRORNO.NO_ERROR, found));
			}
		});
		return true;
	}

	/** "深圳市" and "深圳" name the same city. */
	private static String cityName(String city) {
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	private static List<PoiInfo> places() {
		List<PoiInfo> places = new ArrayList<PoiInfo>();
		try (InputStream in = PoiSearch.class.getResourceAsStream("places.json")) {
			for (Object o : JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8))) {
				JSONObject p = (JSONObject) o;
				PoiInfo place = new PoiInfo();
				place.name = p.getString("name");
				place.address = p.getString("address");
				place.city = p.getString("city");
				place.location = new LatLng(p.getDoubleValue("latitude"), p.getDoubleValue("longitude"));
				places.add(place);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read places.json beside " + PoiSearch.class.getName(), e);
		}
		return places;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
