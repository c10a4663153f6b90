/*
 * Turns a raw amount into display text by dividing by 100000 and keeping at most two decimals
 * without trailing zeros.
 */
package com.pelvano.park.utils;

import java.text.DecimalFormat;

/**
 * 包装底层钱的单位
 */
public class MoneyUtil {


    /**
     * 按照格式输出金额 小数点后两位（不足不补0）
     *
     * @param numbrer 要格式化的数
     * @return 格式化后的金额，不大于 0 时为 "0"
     */
    public static String formatMoney(double numbrer) {
        String string;
        if (numbrer <= 0) {
            Logger.error("money <= 0 ");
            string = "0";
        }else {
            // For example, 123456 becomes 1.23456 and prints as "1.23", while 100000 prints as
            // "1".
            double temp = numbrer / 100000;
            DecimalFormat format = new DecimalFormat("####.##");
            string = format.format(temp);

        }
        return string;
    }


}
