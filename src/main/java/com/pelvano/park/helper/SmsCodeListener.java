/*
 * Callback given the code found in an incoming SMS, which may be null.
 */
package com.pelvano.park.helper;

public interface SmsCodeListener
{
    void onReceived(String code);
}
