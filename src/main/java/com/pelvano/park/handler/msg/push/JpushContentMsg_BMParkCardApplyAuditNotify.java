/*
 * Holds a parking-card application review push parsed from JSON and turns it into dialog and
 * notification text. result 1 means approved and any other value rejected, while card_type 1, 2
 * and 7 pick the card label. getTitle and getMsg build their strings from getTypeString and
 * getStateString.
 */
package com.pelvano.park.handler.msg.push;

import java.io.Serializable;

public class JpushContentMsg_BMParkCardApplyAuditNotify implements Serializable {
    public int result;

    public long park_id;
    public String park_name;

    public long card_id;
    public int card_type;

    public String remark;

    public boolean isMonth() {
        return card_type == 1;
    }

    /**
     * JpushExtras.jump adds its pay buttons only when this and isMonth are both true.
     */
    public boolean chessPassed() {
        return result == 1;
    }

    public String getTypeString() {

        // Unknown types yield an error string carrying the number, e.g. card_type 3 gives "错误的卡类型
        // type =3".
        return card_type == 1 ? "月卡"
                : (card_type == 2 ? "内部卡"
                : (card_type == 7 ? "综合卡车辆" : "错误的卡类型 type =" + card_type));
    }

    public String getStateString() {
        return result == 1 ? "已通过" : "未通过";
    }

    public String getTitle() {
        return card_type == 1 ? String.format("月卡审核%s", getStateString())
                : (card_type == 2 ? String.format("内部卡审核%s", getStateString())
                : (card_type == 7 ? String.format("综合卡车辆审核%s", getStateString()) : "错误的卡类型 type =" + card_type));
    }

    public String getMsg() {
        // An approved type 1 card asks whether to pay now, and approved types 2 and 7 only
        // confirm. An approved unknown type yields an empty string, while any rejection uses the
        // rejection text, embedding the error label for unknown types.
        return result == 1
                ? (
                card_type == 1 ?
                        String.format("您申请的%s%s已经审核通过，是否立即支付？", park_name, getTypeString())
                        : (
                        card_type == 7
                                ?
                                String.format("您申请的%s%s已经审核通过", park_name, getTypeString())
                                : card_type == 2 ?
                                String.format("您申请的%s%s已经审核通过", park_name, getTypeString())
                                : "")

        )
                : String.format("您申请的%s%s审核不通过,请重新提交申请资料！", park_name, getTypeString());
    }

    @Override
    public String toString() {
        return "JpushContentMsg_BMParkCardApplyAuditNotify{" +
                "result=" + result +
                ", park_id=" + park_id +
                ", park_name='" + park_name + '\'' +
                ", card_id=" + card_id +
                ", card_type=" + card_type +
                ", remark='" + remark + '\'' +
                '}';
    }
}
