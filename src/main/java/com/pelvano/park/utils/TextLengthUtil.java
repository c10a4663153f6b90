/*
 * Counts text length with non-ASCII chars weighted double, applies that count as an EditText
 * length limit, and joins Alipay order fields into a quoted key=value string.
 */
package com.pelvano.park.utils;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.pelvano.park.handler.pay.AlipayInfo;

public class TextLengthUtil {
    
    public static void lengthFilter(Context context, EditText mEditText, int MaxNum, String toast) {
        InputFilter[] mFilters = new InputFilter[1];
        // Replaces any filters already set on the EditText; MaxNum is passed both to the base
        // LengthFilter and as the weighted limit.
        mFilters[0] = new LengthLimitFilter(MaxNum, MaxNum, toast);
        mEditText.setFilters(mFilters);
    }

    public static int getCharacterNum(String content) {
        if (null == content || "".equals(content)) {
            return 0;
        } else {
            // Each char above 127 counts twice, so "ab中" gives 3 + 1 = 4; null or empty gives 0.
            return (content.length() + getChineseNum(content));
        }
    }

    public static int getChineseNum(String s) {
        int num = 0;
        char[] myChar = s.toCharArray();
        for (int i = 0; i < myChar.length; i++) {
            // Casting to byte keeps the low 8 bits and casting back sign-extends, so only chars 0
            // to 127 come back unchanged; every other char is counted.
            if ((char) (byte) myChar[i] != myChar[i]) {
                num++;
            }
        }
        return num;
    }
    
    public static String generateAlipayInfo(AlipayInfo alipayInfo){
        // Each field becomes key="value", joined by & in this fixed order, with no & after the
        // final sign_type.
        StringBuilder sb = new StringBuilder();
        
        //商户信息  
        sb.append("partner").append("=\"").append(alipayInfo.partner).append("\"&");
        sb.append("seller_id").append("=\"").append(alipayInfo.sellerId).append("\"&");
        
        //订单信息  
        sb.append("out_trade_no").append("=\"").append(alipayInfo.outTradeNo).append("\"&");
        sb.append("subject").append("=\"").append(alipayInfo.subject).append("\"&");
        sb.append("body").append("=\"").append(alipayInfo.body).append("\"&");
        // total_fee is printed with two decimals; for example, 12.5 becomes "12.50".
        sb.append("total_fee").append("=\"").append(String.format("%.2f", alipayInfo.totalFee)).append("\"&");
        sb.append("notify_url").append("=\"").append(alipayInfo.notifyUrl).append("\"&");
        
        //服务器默认参数  
        sb.append("service").append("=\"").append(alipayInfo.service).append("\"&");
        sb.append("payment_type").append("=\"").append(alipayInfo.paymentType).append("\"&");
        sb.append("_input_charset").append("=\"").append(alipayInfo.inputCharset).append("\"&");
        sb.append("it_b_pay").append("=\"").append(alipayInfo.itBPay).append("\"&");

        //签名相关  
        sb.append("sign").append("=\"").append(alipayInfo.sign).append("\"&");
        sb.append("sign_type").append("=\"").append(alipayInfo.signType).append("\"");
        
        return sb.toString();
    }
    
}
