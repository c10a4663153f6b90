/*
 * A thread subclass whose run does nothing, so once started it ends at once.
 */
package com.pelvano.park.helper;

class IdleThread extends Thread
{
    @Override
    public void run()
    {
    }
}
