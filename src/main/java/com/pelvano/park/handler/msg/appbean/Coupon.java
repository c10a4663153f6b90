/*
 * Carries one coupon: its amount, the total it requires, a validity window held as longs, and a
 * scope given as code, id and name. update_time is a String here, unlike the numeric times beside
 * it.
 */
package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;

public class Coupon implements Serializable {
    public long coupon_id;
    public String name;
    public String remark;
    public long money;
    public long condition_total_money;
    public long enable_time;
    public long disable_time;
    public int scope;
    public long scope_id;
    public String scope_name;
    public String update_time;
    public int state;
}
