/*
 * Reply wrapping a list of Coupon entries; the list stays null until it is assigned.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_BMGetCouponDataRsp {

    public List<Coupon> coupons;
}
