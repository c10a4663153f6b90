/*
 * The entry point for payment requests: each call starts a new UnifiedOrderTask that reports back
 * to the given callback.
 */
package com.pelvano.park.handler.pay;

import android.content.Context;

public class PayManager
{
    private static PayManager instance;

    /**
     * Creates the manager on first use; the constructor stores no state.
     */
    public static PayManager getInstance()
    {
        if(instance==null) {
            synchronized (PayManager.class) {
                instance = new PayManager();
            }
        }
        return instance;
    }

    private PayManager()
    {
    }

    /**
     * A new task is needed for each call because an AsyncTask can run only once.
     */
    public void requestPay(PayCallback payCallback, int reqCode, PayRequest data, Context context)
    {
        new UnifiedOrderTask(this, payCallback, reqCode, data, context).execute();
    }


}
