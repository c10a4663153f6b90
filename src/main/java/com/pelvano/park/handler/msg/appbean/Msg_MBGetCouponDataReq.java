/*
 * Serializable coupon query for one user_id, with st and pft preset.
 */
package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;

public class Msg_MBGetCouponDataReq implements Serializable {
    
    public int st = 2; 
    public int pft =1;
    public long user_id;
}
