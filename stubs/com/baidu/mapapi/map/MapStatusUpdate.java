// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of map status, applied by BaiduMap.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

	/** What to change; unset parts (null target, NaN numbers) keep the current value. */
	final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}
}
