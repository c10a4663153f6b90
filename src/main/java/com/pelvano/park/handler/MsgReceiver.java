/*
 * Passes the EventExtra from each response broadcast to MessageSender2.handleEvent, on the thread
 * the platform uses to deliver the broadcast.
 */
package com.pelvano.park.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.service.MiddleWareService;

class MsgReceiver extends BroadcastReceiver
{
    final MessageSender2 messageHandler;

    MsgReceiver(MessageSender2 messageHandler)
    {
        this.messageHandler = messageHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The event is read from the response Intent under the service's data key; a missing extra
        // gives null.
        EventExtra event = (EventExtra)intent.getSerializableExtra(MiddleWareService.extraDataKey);
        messageHandler.handleEvent(event);
    }
}
