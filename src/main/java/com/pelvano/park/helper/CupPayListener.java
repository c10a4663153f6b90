package com.pelvano.park.helper;

/**
 * 银联支付结果：PayManager.cupPayActivityForResult 按返回的 pay_result 调用其中之一
 */
public interface CupPayListener
{
    void onSuccess();

    void onFail();

    void onCancel();
}
