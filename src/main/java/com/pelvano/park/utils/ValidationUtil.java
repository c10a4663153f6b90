/*
 * Checks mainland mobile numbers against an 11-digit pattern and masks them for display.
 */
package com.pelvano.park.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号的校验与显示
 */
public class ValidationUtil {

	/** 11 位大陆手机号：1 开头，第二位 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobile(String mobile) {
		return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 隐藏手机号中间四位，如 13812345678 显示为 138****5678；不是 11 位时原样返回
	 */
	public static String regexPhone(String phone) {
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		// Eleven characters that are not all digits do not match the pattern, so such a string is
		// returned unchanged.
		return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
	}
}
