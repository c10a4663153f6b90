// Stand-in for Tencent MTA's StatConfig: settings kept in memory for StatService.
package com.tencent.stat;

public class StatConfig {

	private static boolean debugEnable = false;
	private static boolean autoExceptionCaught = false;
	private static StatReportStrategy statSendStrategy = StatReportStrategy.APP_LAUNCH;

	public static void setDebugEnable(boolean enable) {
		debugEnable = enable;
	}

	public static boolean isDebugEnable() {
		return debugEnable;
	}

	/**
	 * Only stores a flag here; MTA itself then reports uncaught exceptions.
	 */
	public static void setAutoExceptionCaught(boolean caught) {
		autoExceptionCaught = caught;
	}

	public static boolean isAutoExceptionCaught() {
		return autoExceptionCaught;
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
		statSendStrategy = strategy;
	}

	public static StatReportStrategy getStatSendStrategy() {
		return statSendStrategy;
	}
}
