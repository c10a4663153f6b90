/*
 * Comment text from a user, with st and pft preset to 2 and 1.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBCommentReport {

    public String content;
    public long user_id;
    public int st=2;
    public int pft =1;
}
