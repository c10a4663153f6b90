/*
 * Holds the recharge amounts shown for one top-up option.
 */
package com.pelvano.park.bean;

import java.io.Serializable;

public class ChargeMoney implements Serializable {

	public double Money;			//充值面值
	public double CouponMoney;			//充值优惠券面值
	public double TotalMoney;


	public ChargeMoney(double money , double couponMoney , double totalMoney){
		// Money and CouponMoney are divided by 100000 on construction, so 500000 becomes 5.0,
		// while TotalMoney is stored exactly as passed in.
		this.Money = money/100000;
		this.CouponMoney = couponMoney/100000;
		this.TotalMoney = totalMoney;
	}
}
