package com.pelvano.park.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前 UTC 时间与时间戳格式化
 */
public class TimeUtil {

	/** 当前 UTC 时间，毫秒 */
	public static long currentUTCMillis() {
		return System.currentTimeMillis();
	}

	/** 当前 UTC 时间，秒 */
	public static long currentUTCSec() {
		return currentUTCMillis() / 1000;
	}

	/**
	 * 时间格式化
	 * @param time 秒
	 * @param pattern 如 yyyy.MM.dd
	 */
	public static String formatTime(long time, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(new Date(time * 1000));
	}

	/**
	 * 日志用的时间文本
	 * @param time 秒
	 */
	public static String getTime(long time) {
		return formatTime(time, "yyyy-MM-dd HH:mm:ss");
	}
}
