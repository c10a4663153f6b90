// Stand-in for the Baidu map SDK's UiSettings: map gesture and compass switches, kept in memory.
package com.baidu.mapapi.map;

public final class UiSettings {

	private boolean compassEnabled = false;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}
}
