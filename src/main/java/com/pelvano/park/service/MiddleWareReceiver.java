/*
 * Receives broadcasts for MiddleWareService. A data-request broadcast is unpacked into MsgParams
 * and passed to the service's BroadNetHandler, and a response broadcast is sent again through the
 * service's sendBroadcast.
 */
package com.pelvano.park.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.utils.Logger;

class MiddleWareReceiver extends BroadcastReceiver {
    final MiddleWareService service;

    MiddleWareReceiver(MiddleWareService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("BroadNetHandlerService", "-- onReceive() -- " + intent.toString());

        if (action.equals(MiddleWareService.reqDataAction)) {
            // The sender must put a MsgParams under msgParamsKey, because any other type stored
            // there makes this cast throw.
            MsgParams msg = (MsgParams)intent.getExtras().get(MiddleWareService.msgParamsKey);
            Log.i("MyTest", "MiddleWareService msg= " + msg);

            service.messageHandler.reqMessage(msg);
        } else if (action.equals(MiddleWareService.rspDataAction)) {

            Logger.d("MyTest","MiddleWareService  intent.toString()  ="+intent.toString());

            service.sendBroadcast(intent);
        }
    }
}
