package com.pelvano.park.utils;

/**
 * MD5 摘要（小写十六进制），同 StringUtils.getMd5Hash
 */
public class Md5Utils {

	public static String getMd5(String msg) {
		return StringUtils.getMd5Hash(msg);
	}

	/** md5(str + salt)，salt 为 null 时用默认盐 */
	public static String getMd5(String str, String salt) {
		return StringUtils.getMd5Hash(str, salt);
	}
}
