// Stand-in for the Baidu map SDK's PoiSearch: there is no place database here, so every search answers "not found" (no places) on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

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
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				OnGetPoiSearchResultListener l = listener;
				if (l != null && !destroyed) l.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
