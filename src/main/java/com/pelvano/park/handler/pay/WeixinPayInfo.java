/*
 * A plain holder for the fields that one payment channel needs to start a payment; toString prints
 * them for logging.
 */
package com.pelvano.park.handler.pay;

public class WeixinPayInfo
{
    public String appid;

    public String nonceStr;

    public String partnerId;

    public String prepayId;

    public String sign;

    /**
     * Held as a number, not as text like the other fields.
     */
    public long timestamp;

    public String packageValue;

    @Override
    public String toString()
    {
        // The labels use lowercase or underscore keys such as prepay_id, not the Java field names.
        return "WeixinDataPay{" +
                "appid='" + appid + '\'' +
                ", noncestr='" + nonceStr + '\'' +
                ", partnerid='" + partnerId + '\'' +
                ", prepay_id='" + prepayId + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp=" + timestamp +
                ", packageValue='" + packageValue + '\'' +
                '}';
    }
}
