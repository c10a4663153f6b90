/*
 * Form fields for the unified order request; UnifiedOrderTask sends each field by the same name.
 */
package com.pelvano.park.handler.pay;

public class PayRequest
{
    /**
     * The default title for a wallet top-up order.
     */
    public String title="钱包充值";
    /**
     * Sent as an empty form field unless it is changed.
     */
    public String attach = "";
    public String price;
    public String type;
    public String uid;
    public String timestamp;
    public String sign;

    @Override
    public String toString()
    {
        return "HRequestPay{" +
                "title='" + title + '\'' +
                ", attach='" + attach + '\'' +
                ", price='" + price + '\'' +
                ", type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
