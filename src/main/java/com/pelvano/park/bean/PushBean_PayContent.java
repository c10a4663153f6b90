/*
 * Integer fields describing a payment notification: record, state, time, type, park, amounts,
 * remark and notify type.
 */
package com.pelvano.park.bean;

import java.io.Serializable;

public class PushBean_PayContent implements Serializable {

	public int record_id;
	public int pay_state;
	public int pay_time;
	public int pay_type;
	public int park_id;
	public int money;
	public int coupon_money;
	public int remark;
	public int notify_type;

}
