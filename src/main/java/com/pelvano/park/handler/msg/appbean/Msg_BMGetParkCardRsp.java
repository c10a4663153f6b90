/*
 * Reply holding a list of Cards, each of which carries its own state and timeout checks.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_BMGetParkCardRsp {

    public List<Cards> cards;

}
