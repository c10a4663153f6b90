/*
 * Deletion request for one user, listing the ParkingRecordss entries to remove.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_MBDelParkingRecordReq {

    public int st=2;
    public int pft =1;

    public long user_id;
    public List<ParkingRecordss> parking_records;

}
