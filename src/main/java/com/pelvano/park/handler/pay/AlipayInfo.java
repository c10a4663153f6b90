/*
 * A plain holder for the order fields that one payment channel needs. Nothing here fills or checks
 * the fields, and toString prints them for logging.
 */
package com.pelvano.park.handler.pay;

public class AlipayInfo
{
    public String inputCharset;
    public String body;
    public String itBPay;
    public String notifyUrl;
    /**
     * A numeric order number, not a String like the other identifier fields.
     */
    public long outTradeNo;
    public String partner;
    public int paymentType;
    public String sellerId;
    public String service;
    public String sign;
    public String signType;
    public String subject;
    /**
     * The amount is held as a double, so its decimal text in toString may not match the exact
     * amount sent.
     */
    public double totalFee;

    @Override
    public String toString()
    {
        // The labels use underscore field keys and the label AlipayDataPay, not the Java field
        // names.
        return "AlipayDataPay{" +
                "_input_charset='" + inputCharset + '\'' +
                ", body='" + body + '\'' +
                ", it_b_pay='" + itBPay + '\'' +
                ", notify_url='" + notifyUrl + '\'' +
                ", out_trade_no=" + outTradeNo +
                ", partner='" + partner + '\'' +
                ", payment_type=" + paymentType +
                ", seller_id='" + sellerId + '\'' +
                ", service='" + service + '\'' +
                ", sign='" + sign + '\'' +
                ", sign_type='" + signType + '\'' +
                ", subject='" + subject + '\'' +
                ", total_fee=" + totalFee +
                '}';
    }
}
