package com.pelvano.park.helper;

/**
 * 银联支付结果监听，与 CupPayListener 相同
 */
public interface UnionPayListener extends CupPayListener
{
}
