/*
 * Builds the title and message for a card expiry push: type 1 means already expired and any other
 * value means about to expire. card_type 1, 2 and 7 map to labels and others to an empty label,
 * e.g. type 0 with card_type 9 gives the title "即将过期".
 */
package com.pelvano.park.handler.msg.push;

import java.io.Serializable;

public class JpushContentMsg_Msg_BMParkCardExpireNotify implements Serializable {
    public int type;
    public long card_type;
    public long park_id;
    public long card_id;
    public String park_name;

    public String getCardTypeStr() {
        return card_type == 1 ? "月卡" : card_type == 2 ? "临停卡" : card_type == 7 ? "限时月卡" : "";
    }

    public String getTitle() {
        return type == 1 ? String.format("%s已过期", getCardTypeStr()) : String.format("%s即将过期", getCardTypeStr());
    }

    public String getMsg() {
        return type == 1 ?
                String.format("您的%s%s已过期，请及时续费以免影响您正常进出停车场，是否立即续费？", park_name, getCardTypeStr()) :
                String.format("您的%s%s即将过期，请及时续费以免影响您正常进出停车场，是否立即续费？", park_name, getCardTypeStr());
    }
}
