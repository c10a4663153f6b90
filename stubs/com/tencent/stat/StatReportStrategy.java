// Stand-in for Tencent MTA's StatReportStrategy: when recorded events would be sent.
package com.tencent.stat;

public enum StatReportStrategy {
	INSTANT, ONLY_WIFI, BATCH, APP_LAUNCH, DEVELOPER, PERIOD, ONLY_WIFI_NO_CACHE
}
