// Stand-in for the Baidu map SDK's RoutePlanSearch: the app only creates and destroys it; no route search is held here.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void destroy() {
	}
}
