/*
 * Card application with holder details, card_type, a remark and a list of vehicle numbers;
 * vehicle_sn_list is null unless it is assigned.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_MBApplyParkCardReq {

    public int st=2;
    public int pft =1;

    public long park_id;
    public long user_id;
    public String user_name;
    public String mobile;
    public String user_addr;
    public int card_type;
    public String remark;
    public List<String> vehicle_sn_list;

}
