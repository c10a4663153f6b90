package com.pelvano.park.helper;

/**
 * 第三方支付结果（onSuccess、onFail、onCancel），与 CupPayListener 相同
 */
public interface PayCallback extends CupPayListener
{
}
