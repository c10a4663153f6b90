/*
 * Receives the result of a payment task: an error flag, the request code it was started with, and
 * the raw response body.
 */
package com.pelvano.park.handler.pay;

public interface PayCallback
{
    public void handleServerData(int flag, int reqCode, Object msg);
}
