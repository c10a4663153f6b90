package com.pelvano.park.constant;

/**
 * 优惠券类型
 *
 */
public enum CouponType {
	/**
	 * Constant names are lowercase, so renaming them changes name() and valueOf() strings.
	 */
	all,//所有
	valid,//未过期
}
